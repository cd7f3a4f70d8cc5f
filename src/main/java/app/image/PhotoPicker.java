/*
 * Starts the two image sources used by the web file chooser. One is the system camera, writing to
 * a freshly named file whose path is stored for the result handler. The other is an Album library
 * gallery whose pick or cancel is passed to an AlbumListener.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import app.album.listener.AlbumListener;
import app.config.AppPaths;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;

public class PhotoPicker {
    ////////////////////////////////////////////////////////////////////
    //打开摄像头拍照，并保存你选择的图片uri
    ////////////////////////////////////////////////////////////////////
    public static void openCamera(Context context, int onsite) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles the capture intent, nothing starts and no result will ever come back.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // The file name is the current time in milliseconds. Its path goes into
            // AppPaths.lastError because the result handler reads the photo from there rather than
            // from the returned intent.
            File tempFile = new File(AppPaths.ROOT_DIR, System.currentTimeMillis() + ".jpg");
            AppPaths.lastError = tempFile.getAbsolutePath();
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil2.getUriForFile(context, tempFile));
            intent.putExtra("return-data", true);
            // onsite 0 uses request code 20, which FileChooserChromeClient handles; any other
            // value uses 21. The context must be an Activity.
            if (onsite == 0) {
                ((Activity) context).startActivityForResult(intent, 20);
            } else {
                ((Activity) context).startActivityForResult(intent, 21);
            }

        }
    }

    ////////////////////////////////////////////////////////////////////
    //选择图片
    ////////////////////////////////////////////////////////////////////
    public static void openAlbum(Context context, int maxCount, AlbumListener listener) {
        // maxCount caps the selection, each call starts with nothing pre-checked, and the
        // in-gallery camera tile is off. listener must be non-null, since both outcomes call it
        // directly.
        Album.image(context)
                .multipleChoice()
                .camera(false)
                .columnCount(3)
                .selectCount(maxCount)
                .checkedList(new ArrayList<AlbumFile>())
                .widget(
                        Widget.newDarkBuilder(context)
                                .title("\u9009\u62e9\u56fe\u7247")
                                .build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        listener.onAlbumsSelected(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        listener.onCancel();
                    }
                })
                .start();
    }
}
