package com.melrelix.hbsecuritycomponent.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Admits only apps registered with the broker: package name -> signing-certificate digest. The
 * broker's registrations are not part of this tree and none is made here, so no app passes.
 */
public final class AppIdVerifier {

    private static final Map<String, String> REGISTERED = new HashMap<String, String>();

    private AppIdVerifier() {
    }

    public static boolean verify(String packageName, String signature) {
        String registered = REGISTERED.get(packageName);
        return registered != null && signature != null && registered.equalsIgnoreCase(signature);
    }
}
