package com.melrelix.hbsecuritycomponent.callbacks;

/**
 * Told when the component session has been closed (exit).
 */
public interface CloseComponentListener {

    void onClose(String code, String message);
}
