/*
 * Holds an asymmetric key pair both as java.security key objects and as strings, with an int
 * index, so it can be passed around or serialized. The class only stores values and never checks
 * that a string matches its key object.
 */
package com.melrelix.hbsecuritycomponent.authentication.xutils.beans;

import java.io.Serializable;
import java.security.PrivateKey;
import java.security.PublicKey;

public class PairKey implements Serializable {
    public PrivateKey privateKey;
    public PublicKey publicKey;

    /**
     * Set independently of the key objects above, so either form may be null while the other is
     * present.
     */
    public String privateKeyString;
    public String publicKeyString;

    public int index;

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public String getPrivateKeyString() {
        return privateKeyString;
    }

    public String getPublicKeyString() {
        return publicKeyString;
    }

    public int getIndex() {
        return index;
    }

    public void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    public void setPublicKey(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public void setPrivateKeyString(String privateKeyString) {
        this.privateKeyString = privateKeyString;
    }

    public void setPublicKeyString(String publicKeyString) {
        this.publicKeyString = publicKeyString;
    }

    public void setIndex(int index){
        this.index = index;
    }
}
