/*
 * English versions of the text tables, chosen by StringLookup only when its locale equals
 * Locale.US; entries must keep the same indexes as ChineseStrings, because the lookup uses one
 * index for every language.
 */
package com.iflytek.aipsdk.text;

public final class EnglishStrings {
    /**
     * Entry 0 is HTML anchor text and entry 1 the bare link it points to; entries 12 and 13 are
     * usage tips that differ only in a fourth tip, present in entry 12 alone.
     */
    public static String[] prompts = new String[]{"Powered by <a href=\"http://dev.sdk.example/msc/help.html\">ExampleTech</a> ", "http://dev.sdk.example/msc/help.html", "I know", "Details", "Cancel", "Done", "Settings", "More", "Restart", "Retry", "Replay", "Request result", "1.Please keep moderate speech\n" + "2.Away from mic about 10 centimeters\n" + "3.Please use it in a relative quiet environment\n" + "4.Severel words can be once", "1.Please keep moderate speech\n" + "2.Away from mic about 10 centimeters\n" + "3.Please use it in a relative quiet environment\n"};
    /**
     * Eight status and title labels, in the same order as the Chinese labels.
     */
    public static String[] labels = new String[]{"Help", "Connecting server...", "Speak now", "Getting result...", "Getting audio...", "Error", "ExampleTech TTS", "Uploading data"};
    /**
     * 68 messages indexed by error key; adding one here without a matching Chinese entry would
     * make that key show a message in one language and the fallback text in the other.
     */
    public static String[] errorMessages = new String[]{"", "Network failure", "Connect timeout", "Invalid network connection", "Permission denied", "Invalid result", "Connect to server failed", "Invalid parameter", "Unexpected error", "Recording failed", "No match", "No speech detected", "Coding error", "Invalid text", "Open file failed", "Audioplayer error", "Out of memory", "Text overflow", "Login check failed", "Network is busy", "Invalid data", "Invalid grammar", "Local resource failed", "invalid user", "invalid password", "Permission denied VoiceApp", "Browser not installed", "engine busy,please wait", "engine init fail", "engine not installed", "local engine error", "script error", "invalid authorization", "No picture detected", "Picture no content", "Silent or low volume", "Noisy or short audio", "Not paper data", "Wrong paper content", "Wrong audio format", "Other data exception", "Wrong paper format", "Exist unlisted word", "Face not detected", "Face inclined to left", "Face inclined to right", "Face clockwise rotated", "Face anti-clockwise rotated", "Wrong image size", "Abnormal illumination", "Face occultation", "Invalid model", "Illegal input type", "Incomplete input", "Too much input data", "Kernel exception", "Rgn exceeded 9", "Truncated sonic wave", "Too much noise", "Low volume", "Zero audio", "Short audio", "Mismatching audio", "No enough audio", "No model found in hbase", "Model not found", "Model already existed", "Model is training"};
    /**
     * Entry 1 is what getErrorMessage returns for out-of-range keys under Locale.US.
     */
    public static String[] errorTitles = new String[]{"Error code", "Unexpected error"};
}
