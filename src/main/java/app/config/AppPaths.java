/*
 * Holds app-wide static values: file paths under an app folder beneath FileUtil2.getRootPath(),
 * plus mutable shared strings. Every path is built once, when the class initializes.
 */
package app.config;

import app.image.FileUtil2;

import java.io.File;

public class AppPaths {

    public static final String APP_FOLDER = "HXKHAPP" + File.separator;

    /**
     * For example, a root of <root> gives <root>/HXKHAPP/, and PHOTO_FILE becomes
     * <root>/HXKHAPP/facephoto.png.
     */
    public static final String ROOT_DIR = FileUtil2.getRootPath() + File.separator + APP_FOLDER;

    public static final String PHOTO_FILE = ROOT_DIR + "facephoto.png";

    public static final String VIDEO_FACE_FILE = ROOT_DIR + "video_face.png";

    public static final String VIDEO_FILE = ROOT_DIR + "video_file.mp4";

    static {
        String ttsFile = ROOT_DIR + "tts.wav";
        String iatFile = ROOT_DIR + "iat.wav";
        String updateFile = ROOT_DIR + "update.apk";
    }

    public static String apiKey = "YOUR_API_KEY";//api-key

    /**
     * Stays null until some code assigns it.
     */
    public static String pendingToken;

    /**
     * These start empty, not null.
     */
    public static String lastMessage = "";

    public static String lastError = "";

    /** 网页设置的状态栏颜色（如 "#FFFFFF"） */
    public static String barColor;
}
