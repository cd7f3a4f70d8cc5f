package com.melrelix.hbsecuritycomponent.callbacks;

/**
 * Told how opening a business page ended: code "SUCCESS" or "FAIL" with a message.
 */
public interface OpenComponentListener {

    void onResult(String code, String message);
}
