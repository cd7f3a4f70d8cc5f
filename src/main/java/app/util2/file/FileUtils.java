package app.util2.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

import app.util2.storage.StorageUtils;

/** Downloaded files of the second program: where they go, whether they are there, opening one. */
public class FileUtils {
    /** The file's place in the download folder, which is made here when it is not there yet. */
    public static String getFilePath(Context context, String fileName) {
        File dir = new File(StorageUtils.getRootDir(context), "download");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator + fileName;
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /** Opens the file in an app that views its type, through the given FileProvider authority. */
    public static void openFile(Context context, String authority, String path) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
