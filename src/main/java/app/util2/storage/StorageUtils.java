package app.util2.storage;

import android.content.Context;

import java.io.File;

/** The app's own storage root: its external files folder, else its internal files folder. */
public class StorageUtils {
    public static String getRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
