/*
 * Native bindings into the library "mt_scylla", which the static block loads. Unlike local_ivw,
 * every method here is an instance method, so callers need an mt_scylla object even though the
 * class keeps no Java state. Many methods report status through int[] parameters rather than the
 * return value. Native code can write into those arrays, while plain int arguments are copied in
 * and cannot carry a value back.
 */
package com.iflytek.mt_scylla;

public class mt_scylla {
    public native int SCYMTInitializeEx(String params);

    public native int SCYMTUninitializeEx(String uninitializeParam);

    /**
     * The returned String is the main result, and the outcome code comes back through errorCode,
     * so callers must check both.
     */
    public native String SCYMTSessionBegin(String session_begin_params, int[] errorCode);

    public native String SCYMTSessionBeginEx(String session_begin_params, int[] errorCode, byte[] userTag);

    public native int SCYMTSessionEnd(String session_id);

    public native int SCYMTSessionEndEx(String session_id);

    public native String SCYTTSGetParam(String session_id, String param_name, int[] errorCode);

    public native int SCYTTSSetParams(String session_id, String params, int[] errorCode, byte[] buffer);

    public native String SCYMTAudioCreate(String params, int[] errorCode, byte[] buffer);

    /**
     * Returns a byte[] and also receives a byte[] result buffer, while retCode and status are
     * written back through their arrays.
     */
    public native byte[] SCYMTDownloadData(String sessionId, int[] retCode, int[] status, byte[] result);

    public native int SCYMTUploadData(String sessionId, byte[] dataBuf, int dataLen, byte[] result);

    public native byte[] SCYMTDownloadDataEx(String sessionId, int[] errorCode, int[] len, byte[] result);

    public native int SCYMTUploadDataEx(String sessionId, byte[] dataBuf, int dataLen, byte[] result);

    /**
     * Four of the int[] parameters here are for values the native side hands back, alongside the
     * String return value.
     */
    public native String SCYMTAudioWriteEx(String sessionId, byte[] audioBuf, int dataLen, int audio_status, int[] interCode, int[] interStatus, int[] isNeedSend, byte[] result);

    public native int SCYMTAudioWrite(String sessionId, byte[] audioBuf, int dataLen, int audio_status, int[] recogResult, int[] epStatus, int[] rsltStatus, byte[] reserv, int[] len_buf);

    /**
     * The block's other byte[] results come through a caller buffer, but this method's byte[]
     * comes from the return value, with two lengths in len1 and len2.
     */
    public native byte[] SCYMTAudioHandel(String sessionId, byte[] audioBuf, int dataLen, int[] epStatus, int[] len1, int[] len2);

    public native int SCYMTAudioGet(String sessionId, byte[] audioBuf, int[] dataLen, int[] epStatus, int[] rsltStatus);

    public native int SCYMTAudioGetEx(String sessionId, byte[] audioBuf, int[] dataLen, int[] epStatus, int[] rsltStatus, byte[] reserv);

    public native int SCYMTAudioDestory(String sessionId);

    public native int SCYMTAuthLogin(String loginKey, byte[] loginStr);

    public native int SCYMTAuthLogout(String loginKey, byte[] loginStr);

    public native int SCYMTPersLogin(String loginKey, byte[] loginStr);

    public native int SCYMTInitialize(String name, String path, int flags);

    public native String SCYMTInitSession(String modelName, String resPath, int[] retCode);

    public native int SCYMTUninitialize();

    public native int SCYMTTextPutEx(String sessionId, String text_utf8, int dataLen, byte[] reserv);

    public native int SCYMTTextPut(String sessionId, String text_utf8, int dataLen);

    public native int SCYMTTranslate(String sessionId, int dataLen, String text, byte[] Resource, int[] result);

    /**
     * Unlike dataLen, maxSrcTextsLen is passed as a String, and resV2Len is an array the native
     * side can fill.
     */
    public native int SCYMTNLP(String sessionId, String text_utf8, String params, int dataLen, String maxSrcTextsLen, byte[] reserved, int[] resV2Len);

    public native String SCYMTTranslateEx(String sessionId, String text, int dataLen, int[] errorCode, byte[] reserved);

    public native String SCYMTGetResultEx(String sessionId, int[] dataLen, int iRoute, int[] errorCode, byte[] Resource);

    public native String SCYMTGetResult(String sessionId, int[] dataLen, int[] errorCode);

    public native String SCYMTNLPEx(String sessionId, String text, int dataLen, int[] errorCode, byte[] Resource);

    public native int SCYMTHWU(String param, String strText);

    public native String SCYMTVadDetect(byte[] pushSrc, int dataLen, int detMod, int[] detRet, byte[] reserved);

    public native int SCYMTTTS(String path, int dataLen, String text, byte[] Resource, int[] result);

    static {
        try {
            // If loading fails the error is caught, and a native method called later throws
            // UnsatisfiedLinkError instead.
            System.loadLibrary("mt_scylla");
        }
        catch (UnsatisfiedLinkError e) {
            String str = "Native libraries failed to load - " + e;
        }
    }
}
