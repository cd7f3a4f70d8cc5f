// Stand-in for the speech engine's native library libmt_scylla behind the JNI class mt_scylla (a host library that
// cannot run on the test JVM). There is no engine and no licence service here: initialising the engine and the
// licence login both refuse; every other native answers its type's default.
package com.iflytek.mt_scylla;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(mt_scylla.class)
public class ShadowMtScylla {
    public static final int REFUSED = -1;

    @Implementation
    protected int SCYMTInitializeEx(String params) {
        return REFUSED;
    }

    @Implementation
    protected int SCYMTAuthLogin(String loginKey, byte[] loginStr) {
        return REFUSED;
    }
}
