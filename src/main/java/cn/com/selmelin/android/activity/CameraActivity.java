/*
 * Asks the system camera to write a photo into a new MediaStore image entry, then copies that
 * entry into a cache file and returns the file's path. onCreate creates the entry and starts the
 * capture, onSaveInstanceState keeps the entry's uri across recreation so onActivityResult can
 * still read it, and copyToFile does the copy. On a cancel or any failure the MediaStore entry is
 * deleted and RESULT_CANCELED is set.
 */
package cn.com.selmelin.android.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes one photo with the system camera and returns its file path (result 17, extra image_path;
 * take_type comes back unchanged). A cancelled or failed capture returns RESULT_CANCELED.
 */
public class CameraActivity extends Activity {

    public static final int RESULT_TAKEN = 17;
    private static final int REQUEST_CAPTURE = 1;

    private Uri outputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the capture is already running, so only the uri is restored; returning
        // here avoids launching a second camera.
        if (savedInstanceState != null) {
            outputUri = savedInstanceState.getParcelable("output_uri");
            return;
        }
        try {
            outputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (Exception e) {
            // insert may have succeeded before the failure, so the new entry is removed rather
            // than left empty.
            if (outputUri != null) {
                getContentResolver().delete(outputUri, null, null);
            }
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("output_uri", outputUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A copy is tried only on RESULT_OK; a null path from either a cancel or a failed copy
        // takes the cancel branch below.
        String path = resultCode == RESULT_OK ? copyToFile() : null;
        if (path == null) {
            if (outputUri != null) {
                getContentResolver().delete(outputUri, null, null);
            }
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra("image_path", path);
            // The caller's own take_type is passed back unchanged, or 0 if it sent none.
            result.putExtra("take_type", getIntent().getIntExtra("take_type", 0));
            setResult(RESULT_TAKEN, result);
        }
        finish();
    }

    private String copyToFile() {
        if (outputUri == null) {
            return null;
        }
        // The millisecond timestamp gives each capture its own file name in the app cache.
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(outputUri);
            if (in == null) {
                return null;
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed even if a write throws; that exception is then caught
                // below and null is returned.
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
