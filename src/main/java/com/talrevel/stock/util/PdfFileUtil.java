/*
 * Checks whether a downloaded PDF is present and opens a PDF file in another app. isDownloaded
 * takes the text after the last slash of the address as the file name and counts an empty file as
 * not downloaded. On Android 7.0 and later, openPdf passes a FileProvider content URI, since plain
 * file URIs can't be shared there. When no app handles PDFs, openPdf only logs the error.
 */
package com.talrevel.stock.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/** Prospectus PDFs kept under <external>/com.talrevel.stock/<dir>/<last part of the address>. */
public class PdfFileUtil {

    public static boolean isDownloaded(String url, String dir) {
        File file = new File(Environment.getExternalStorageDirectory() + "/com.talrevel.stock/" + dir, url.substring(url.lastIndexOf('/') + 1));
        return file.isFile() && file.length() > 0;
    }

    public static void openPdf(Activity activity, String path) {
        File file = new File(path);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
