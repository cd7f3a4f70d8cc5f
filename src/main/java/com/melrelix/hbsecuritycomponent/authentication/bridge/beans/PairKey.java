/*
 * Holds one key pair under an integer index, keeping both the java.security key objects and
 * separate string forms of each key. Every field is public and set on its own through a setter,
 * and nothing here derives a string from its key object, so callers must keep the two forms
 * consistent.
 */
package com.melrelix.hbsecuritycomponent.authentication.bridge.beans;

import java.io.Serializable;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * 用于保存密钥对的javabean
 */
public class PairKey implements Serializable {
    /**
     * Slot number chosen by the caller; stays 0 when never set.
     */
    public int index;
    public PublicKey publicKey;
    public PrivateKey privateKey;
    /**
     * Stored exactly as given rather than computed from privateKey.
     */
    public String privateKeyString;
    public String publicKeyString;

    public int getIndex() {
        return index;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public String getPrivateKeyString() {
        return privateKeyString;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public String getPublicKeyString() {
        return publicKeyString;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    public void setPrivateKeyString(String privateKeyString) {
        this.privateKeyString = privateKeyString;
    }

    public void setPublicKey(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public void setPublicKeyString(String publicKeyString) {
        this.publicKeyString = publicKeyString;
    }
}
