// Stand-in for the speech SDK's SpeechError (an error code of the speech engine with its text). Unchecked, as the
// SDK's own code catches it around calls that do not declare it.
package com.iflytek.aipsdk.util;

public class SpeechError extends RuntimeException {
    /** The stand-in engines' answer when nobody has handed them a result. */
    public static final int NO_RESULT = 10118;
    private final int errorCode;

    public SpeechError(int errorCode) {
        super(describe(errorCode));
        this.errorCode = errorCode;
    }

    private static String describe(int code) {
        switch (code) {
            case NO_RESULT:
                return "没有匹配的结果";
            case 20006:
                return "启动录音失败";
            case 20017:
                return "已取消";
            default:
                return "发生未知错误";
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }

    @Override
    public String toString() {
        return getPlainDescription(true);
    }
}
