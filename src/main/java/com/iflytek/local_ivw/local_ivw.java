/*
 * Static JNI bindings into the native library "local_ivw", which the static block loads when the
 * class initializes. Every method is native, so all behavior lives in that library. wIvwStart is
 * the only method that takes a Java ivwListener object.
 */
package com.iflytek.local_ivw;

public class local_ivw {
  public static native String wIVWCreantinst(String Params);

    public static native int wIvwInit(String InitParams);

    public static native int wIvwSetparams(String params, String value, String reserved);

    public static native int wIvwStart(String Params, String AudioPath, ivwListener Listener);

    public static native int wIvwAudiowrite(String psession_id, byte[] data, int length);

    public static native int wIvwUnregistercallback(String Params, String Listener);

    public static native int wIvwGetparam(String params, String value, String reserved, int[] valueLen);

    public static native int wIvwResourceadd(int type, String resourcePath, byte[] data, int beforLen, int resDataLen);

    public static native int wIvwResourcedel(int type, String resourcePath);

    public static native int wIvwDestoryinst(String instParam);

    public static native int wIvwUninit();

    public static native int wIvwPrintLog();

    static {
        try {
            // A load failure is caught here, so class initialization still succeeds, and the first
            // native call then throws UnsatisfiedLinkError.
            System.loadLibrary("local_ivw");
        }
        catch (UnsatisfiedLinkError e) {
            String str = "Native libraries failed to load - " + e;
        }
    }
}
