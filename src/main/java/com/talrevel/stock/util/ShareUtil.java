package com.talrevel.stock.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sends a share to the platform picked in the share dialog. The platforms' own share SDK is not
 * available, so the share goes through the system: SMS as a message, the others as an ACTION_SEND
 * chooser (text: title, content and link; an image share sends the picture).
 */
public class ShareUtil {
    private final Activity activity;

    private ShareUtil(Activity activity) {
        this.activity = activity;
    }

    public static ShareUtil from(Activity activity) {
        return new ShareUtil(activity);
    }

    /** Whether the WeChat app is on the device (asked through the WeChat SDK). */
    public boolean isWeixinInstalled() {
        return WXAPIFactory.createWXAPI(activity, null).isWXAppInstalled();
    }

    /** Runs the task on the main thread after the current message; a failure is only logged. */
    public static void postSafely(Runnable task) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void share(SHARE_MEDIA media, String content, String title, String url, String id, int type, int contentType, Bitmap bitmap, String logo) {
        String text = (title == null ? "" : title) + "\n" + (content == null ? "" : content) + (url == null || url.isEmpty() ? "" : "\n" + url);
        Intent intent;
        if (media == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
        } else if (contentType == 1 && bitmap != null) {
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, content);
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            if (path != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            }
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
