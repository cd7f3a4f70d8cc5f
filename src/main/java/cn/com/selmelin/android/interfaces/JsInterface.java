/*
 * Bridges a web page shown in an X5WebView to native features. Page script calls the
 * @JavascriptInterface methods directly, and h5ToNative dispatches JSON messages by their "itype"
 * field. Results go back in two ways: by running script through FileUtil2.executeJs (nativeToH5,
 * dxspResult, locationResult), or by activities started with request codes 100, 200, 300, 400,
 * 900, 1100 and 1300, whose results the hosting activity must handle. The context is cast to
 * Activity throughout, and the video path also requires an X5WebViewActivity. Htjc stores the
 * comparison parameters in public static fields, which updateFile reads later, so the last call's
 * values are shared by every instance.
 */
package cn.com.selmelin.android.interfaces;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.activity.LocationActivity;
import cn.com.selmelin.android.activity.PictureActivity;
import com.pelrofen.idcardscan.sdk.CopyOfISCardScanActivity;
import cn.com.selmelin.android.activity.SignPaintActivity;
import cn.com.selmelin.android.activity.VideoActivity;
import cn.com.selmelin.android.activity.X5WebViewActivity;
import cn.com.selmelin.android.widget.X5WebView;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.facefr.controller.Controller;
import com.facefr.controller.SampleControllerCallBack;
import com.facefr.controller.StyleModel;
import com.facefr.server.in.CollectInfoInstance;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.yanzhenjie.album.AlbumFile;

import app.config.AppPaths;
import app.album.listener.AlbumListener;
import app.camera.CameraLauncher;
import app.dialog.AlertDialogBuilder;
import app.dialog.LoadingDialog2;
import app.image.AppUtil;
import app.image.Base64Util;
import app.image.FileUtil2;
import app.image.PhotoPicker;
import com.talrevel.stock.util.StatusBarUtil;
import app.speech.asr.ActivityStack2;
import app.speech.asr.ConfigLoader;
import app.speech.asr.RecognizerSettings;
import app.speech.asr.VideoChatManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class JsInterface {


    /**
     * Built once, when the class loads, from the external storage root. The trailing slash lets a
     * file name be appended directly.
     */
    public static final String DIR_IMG_RESULT = Environment.getExternalStorageDirectory() + "/HXKHAPP/";
    /**
     * Output path for the cropped bank-card image. It is handed to the bank-card scanner in
     * openAutoCamera, which is expected to write the file there.
     */
    public static final String BANKCARD_TRIM_DIR = AppPaths.ROOT_DIR + "trimedcard.jpg";
    /**
     * Output path for the uncropped bank-card image, passed to the same scanner.
     */
    public static final String BANKCARD_ORG_DIR = AppPaths.ROOT_DIR + "origianlcard.jpg";
    /**
     * Htjc writes these static fields from the page's JSON. updateFile reads CLIENDID, ACTIONID,
     * RXBDURL and WORKSTEP when it uploads the face photo. Because they are static, a second Htjc
     * call overwrites the first call's values for every instance.
     */
    public static String ACTIONID;
    public static String CLIENDID;
    public static String RXBDURL;
    /**
     * Htjc sets this from "loop_time", with 5 as the default when the key is absent.
     */
    public static int LOOPTIME;
    public static int WORKSTEP;
    public static String RGJZTIME;
    public static String UPLOADIMAGEURL;
    /**
     * Must be an Activity, because nearly every method casts it to one to start activities or post
     * work to the UI thread.
     */
    public Context context;
    public X5WebView x5WebView;
    /**
     * Assigned by ShowSpjz on both its show and hide paths, then used to toggle the connection.
     */
    public VideoChatManager anychatManager;
    /**
     * Obtained lazily on the first ShowSpjz call and then reused for this instance.
     */
    public AnyChatCoreSDK anyChatSDK;
    /**
     * Sent to the ID-card scanner as EXTRA_KEY_CROSS_CHECK. This class only reads it; it never
     * assigns it.
     */
    public int crossChecked = 0;

    public JsInterface(Context context, X5WebView x5WebView) {
        this.context = context;
        this.x5WebView = x5WebView;
    }

    //智能视频模块
    private void ShowSpjz(JSONObject params) throws JSONException {
        // Required key: getBoolean throws JSONException when it is missing. The exception reaches
        // the catch in h5ToNative, so the request is dropped without any effect.
        boolean showVideo = params.getBoolean("showVideo");
        if (anyChatSDK == null) {
            // The cast requires the context to be an X5WebViewActivity. A ClassCastException is
            // not a JSONException, so h5ToNative's catch would not stop it.
            anyChatSDK = AnyChatCoreSDK.getInstance((X5WebViewActivity) context);
        }
        if (showVideo) {
            String videoIp = params.getString("videoIp");
            String videoPort = params.getString("videoPort");
            String userId = params.getString("userId");
            String roomId = params.getString("roomId");
            // Every one of these keys is required, because get* throws when a key is absent. The
            // six doubles are passed unchanged to the manager's ratio setters below.
            double headerHeight = params.getDouble("headerHeight");
            double localVideoHeight = params.getDouble("localVideoHeight");
            double remoteVideoX = params.getDouble("remoteVideoX");
            double remoteVideoY = params.getDouble("remoteVideoY");
            double remoteVideoWidth = params.getDouble("remoteVideoWidth");
            double remoteVideoHeight = params.getDouble("remoteVideoHeight");
            // Read with getInt, so the key must be present. A value of 0 selects the saved default
            // configuration.
            int VideoWidth = params.getInt("VideoWidth");

            //VideoWidth 不为0时用传入的参数覆盖视频配置，为0时使用默认配置
            RecognizerSettings config = ConfigLoader.load(context);
            // Non-zero VideoWidth switches to custom mode (mode 1), and each optional key
            // overrides one stored setting. Example: with VideoWidth 640 and no VideoHeight,
            // config.status becomes 640 while config.errorCode keeps the value loaded from
            // storage.
            if (VideoWidth != 0) {
                config.mode = 1;
                config.status = params.optInt("VideoWidth",config.status);//分辨率
                config.errorCode = params.optInt("VideoHeight", config.errorCode);//分辨率
                config.retryCount = params.optInt("VideoFPS",config.retryCount); //帧率
                config.bufferSize = params.optInt("VideoGOPSize",config.bufferSize);
                config.timeoutMs = params.optInt("VideoBitrate",config.timeoutMs);//码率
                config.channelCount = params.optInt("VideoQuality",config.channelCount);
            } else {
                config.mode = 0;
            }
            // The configuration is persisted before the manager is fetched and configured. A zero
            // VideoWidth therefore also saves mode 0.
            ConfigLoader.save(context, config);

            anychatManager = VideoChatManager.getInstance((X5WebViewActivity) context);
            anychatManager.setServerHost(videoIp);
            anychatManager.setServerPort(videoPort);
            anychatManager.setUserName(userId);
            anychatManager.setRoomId(roomId);
            // The mapping is headerHeight to top, localVideoHeight to height, remoteVideoX to
            // left, remoteVideoY to area top, and remoteVideoWidth and remoteVideoHeight to the
            // area size.
            anychatManager.setVideoTopRatio(headerHeight);
            anychatManager.setVideoHeightRatio(localVideoHeight);
            anychatManager.setVideoLeftRatio(remoteVideoX);
            anychatManager.setAreaTopRatio(remoteVideoY);
            anychatManager.setAreaWidthRatio(remoteVideoWidth);
            anychatManager.setAreaHeightRatio(remoteVideoHeight);

            // Every text message from the video session is forwarded to the page. Only the message
            // body is sent; the user ids and the secret flag are dropped.
            anychatManager.setTextMessageListener((fromuserid, touserid, secret, message) -> sendAnychatResult(fromuserid, touserid, secret, message));
        } else {
            // The hide path still fetches the singleton, so the setConnected(false) call below
            // acts on a real manager.
            anychatManager = VideoChatManager.getInstance((X5WebViewActivity) context);
        }
        // Passes showVideo straight through, so the same itype both starts and stops the session.
        anychatManager.setConnected(showVideo);
    }

    //将视频消息回传给H5
    private void sendAnychatResult(final int fromuserid, final int touserid, final boolean secret, final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            // Posted to the UI thread because the WebView must be driven from it. Any exception is
            // printed and swallowed.
            @Override
            public void run() {
                try {
                    // This reports the integer version code, whereas the getVersion reply in
                    // h5ToNative reports the version name string.
                    int version = AppUtil.getVersionCode(context);
                    JSONObject data = new JSONObject();
                    data.put("version", version);
                    data.put("anychatData", message);

                    JSONObject res = new JSONObject();
                    res.put("itype", "showVideo");
                    res.put("data", data);

                    // The JSON is placed inside a single-quoted JS string, so backslashes are
                    // doubled first and single quotes escaped second. Reversing the order would
                    // double the backslash just added before each quote. Example: the text it's
                    // becomes it\'s, and a\b becomes a\\b.
                    FileUtil2.executeJs(x5WebView, "javascript:nativeToH5('" + res.toString().replace("\\", "\\\\").replace("'", "\\'") + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //base64字符串转换成pdf
    private void convertBase64StringToPdfAndStoreIt(String base64PDf) throws IOException {
        // The notification id and channel id are fixed. Each new download therefore replaces the
        // previous notification instead of adding another.
        final int notificationId = 1;
        final String CHANNEL_ONE_ID = "MYCHANNEL";
        String CHANNEL_ONE_NAME = "name";
        String currentDateandTime;
        // Names the file by the current second, for example a name of the form
        // yyyyMMdd-HHmmss.pdf. Two saves within the same second write to the same file.
        currentDateandTime = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        String mfileName = currentDateandTime + ".pdf";
        File dwldsPath = new File(AppPaths.ROOT_DIR + mfileName);
        // The ^ anchor removes the data-URL prefix only at the start of the string, so raw base64
        // passes through unchanged. Flag 0 is Base64.DEFAULT.
        byte[] pdfAsBytes = Base64.decode(base64PDf.replaceFirst("^data:application/pdf;base64,", ""), 0);
        FileOutputStream os;
        // false opens the file in overwrite mode rather than append mode.
        os = new FileOutputStream(dwldsPath, false);
        try {
            os.write(pdfAsBytes);
            os.flush();
        } finally {
            os.close();
        }
        if (dwldsPath.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The authority is the package name plus ".provider", so a FileProvider with exactly
            // that authority must be declared. Otherwise getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext()
                    .getPackageName() + ".provider", dwldsPath);
            intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"));
            //授予读取该 Uri 的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FLAG_CANCEL_CURRENT with request code 1 replaces any earlier pending intent for the
            // same request, so a tap opens the newest file.
            PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26. Older systems use the compat builder,
            // which ignores the channel id.
            if (Build.VERSION.SDK_INT < 26) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ONE_ID)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(android.R.drawable.sym_action_chat)
                        .setContentIntent(pIntent)
                        .setContentTitle("channel_" + dwldsPath.getName()).
                                setContentText("下载成功");
                ;
                if (notification != null) {
                    notification.notify(notificationId, builder.build());
                }
            } else {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
                Notification notification1 = new Notification.Builder(context, CHANNEL_ONE_ID).
                        setAutoCancel(true).
                        setContentText("下载成功").
                        setContentTitle("channel_" + dwldsPath.getName()).
                        setContentIntent(pIntent).
                        setChannelId(CHANNEL_ONE_ID).
                        setSmallIcon(android.R.drawable.sym_action_chat)
                        .build();
                if (notification != null) {
                    // On API 26 and later a channel must exist before notify. Re-creating a
                    // channel with the same id is harmless and leaves the existing one in place.
                    notification.createNotificationChannel(notificationChannel);
                    notification.notify(notificationId, notification1);
                }
            }
        }
        Toast.makeText(context, "下载成功!", Toast.LENGTH_SHORT).show();
    }

    //判断是不是blob文件，以及获取base64字符串
    public static String getBase64StringFromBlobUrl(String blobUrl) {
        // A URL starting with "blob" gets a script that fetches the blob inside the page, reads it
        // as a data URL, and hands it to camera.getBase64FromBlobData. The page must therefore
        // expose this bridge under the name camera. The caller has to run the returned script in
        // the WebView. A null URL throws NullPointerException.
        if (blobUrl.startsWith("blob")) {
            return "javascript: var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '" + blobUrl + "', true);" +
                    "xhr.setRequestHeader('Content-type','application/pdf');" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "        var blobPdf = this.response;" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(blobPdf);" +
                    "        reader.onloadend = function() {" +
                    "            base64data = reader.result;" +
                    "            camera.getBase64FromBlobData(base64data);" +
                    "        }" +
                    "    }" +
                    "};" +
                    "xhr.send();";
        }
        // Any other URL gets a harmless script that only logs to the console.
        return "javascript: console.log('It is not a Blob URL');";

    }

    /**
     * 弹出拍照/相册选择框
     */
    private void openFileChooseProcess(int sum) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        View inflate = View.inflate(context, R.layout.select_alert, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity plus a full-width layout make the dialog open as a sheet along the bottom
        // of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle); // 添加动画
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.show();
        // The views can be looked up only after setContentView, which has already run above.
        final TextView camera = (TextView) dialog.findViewById(R.id.camera);
        TextView photo = (TextView) dialog.findViewById(R.id.photo);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.cancel);
        //拍照
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the chooser after starting the camera. This method does not send the
                // camera result back to the page.
                PhotoPicker.openCamera(context, 1);
                dialog.dismiss();
            }
        });
        //打开相册
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sum is passed to the album picker; it comes from the page's "sum" parameter.
                PhotoPicker.openAlbum(context, sum, new AlbumListener() {
                    @Override
                    public void onAlbumsSelected(ArrayList<AlbumFile> result) {
                        JSONObject res = new JSONObject();
                        try {
                            JSONArray images = new JSONArray();
                            // Each selected file is read and base64-encoded in order. The page
                            // receives {"itype":"openAchieveImg","data":{"files":[...]}} with one
                            // string per picked image.
                            for (int j = 0; j < result.size(); j++) {
                                String fileToBase64 = Base64Util.fileToBase64(result.get(j).getPath());
                                images.put(fileToBase64);
                            }
                            res.put("files", images);
                            JSONObject obj = new JSONObject();
                            obj.put("itype", "openAchieveImg");
                            obj.put("data", res);
                            FileUtil2.executeJs(x5WebView, "javascript:nativeToH5('" + obj.toString() + "')");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(context, "取消选择", Toast.LENGTH_LONG).show();
                    }
                });
                dialog.dismiss();
            }
        });
        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @JavascriptInterface
    public void readAddBook() {
        // Below API 23 a contacts query is opened and closed at once, and no rows are read. The
        // picker then starts on every API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            android.content.ContentResolver cr = context.getContentResolver();
            android.database.Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                cursor.close();
            }
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        // The phone_v2 type makes the picker list phone numbers rather than whole contacts. The
        // picked number returns to the activity under request code 300.
        intent.setType("vnd.android.cursor.dir/phone_v2");
        ((Activity) context).startActivityForResult(intent, 300);
    }

    @JavascriptInterface
    public void openLocalImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picked image returns to the activity under request code 400.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  // 开启Pictures画面Type设定为image
        ((Activity) context).startActivityForResult(intent, 400);  //使用intent调起相册
    }

    @JavascriptInterface
    public void phoneCall(String phoneNunber) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user must still press
        // call, so no call permission is used.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNunber);
        intent.setData(data);
        ((Activity) context).startActivity(intent);
    }

    @JavascriptInterface
    public void h5ToNative(String str) {
        try {
            System.out.println(str);
            final String itype;
            // Expects {"itype": "...", "params": {...}}. An unknown itype does nothing, and only
            // JSONException is caught here.
            JSONObject params = new JSONObject(str);

            itype = params.getString("itype");
            if ("getVersion".equals(itype)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String version = AppUtil.getVersionName(context);
                            JSONObject data = new JSONObject();
                            data.put("version", version);

                            JSONObject res = new JSONObject();
                            res.put("itype", itype);
                            res.put("data", data);

                            FileUtil2.executeJs(x5WebView, "javascript:nativeToH5('" + res.toString() + "')");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if ("updateVersion".equals(itype)) {
                String url = params.getJSONObject("params").getString("url");
                // Needs params.url. The package is saved as update/update.apk under FileUtil2's
                // storage path.
                downAppFile(url, FileUtil2.getStoragePath() + File.separator + "update", "update.apk");
            } else if ("exit".equals(itype)) {
                new AlertDialogBuilder(context).create().reset()
                        .setTitle("提示")
                        .setMessage("您确定要退出客户端吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // System.exit ends the whole process, not only this activity.
                                System.exit(0);
                            }
                        })
                        .show();
            } else if ("backHome".equals(itype)) {
                // Finishes every activity that ActivityStack2 tracks.
                ActivityStack2.getInstance().finishAll();//关闭页面
            } else if ("showVideo".equals(itype)) {
                ShowSpjz(params.getJSONObject("params"));
            } else if ("sendDataToNative".equals(itype)) {//向在线开户传递数据
                String data = params.getJSONObject("params").getString("data");
                Intent intent = new Intent();
                intent.putExtra("data", data);
                ((Activity) context).setResult(1400, intent);
                ((Activity) context).finish();
            } else if ("openAchieveImg".equals(itype)) {
                // Required key. The chooser dialog is built on the UI thread because it creates
                // views.
                int sum = params.getJSONObject("params").getInt("sum");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openFileChooseProcess(sum);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void closeWebKit() {
        ((Activity) context).finish();
    }

    //下载apk
    public void downAppFile(String downloadUrl, final String downPath, final String fileName) {
        final LoadingDialog2 progressDialog = new LoadingDialog2(context);
        // The download is sent as a POST. Tagging it with the context lets OkGo cancel every
        // request carrying that tag.
        final PostRequest postRequest = (PostRequest) OkGo.post(downloadUrl).tag(context);
        // FileCallback writes the response body to downPath/fileName, and each callback posts its
        // UI work to the UI thread.
        postRequest.execute(new FileCallback(downPath, fileName) {

            @Override
            public void onSuccess(Response<File> response) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            progressDialog.dismiss();
                            File apk = response.body();
                            // Installs only when the downloaded package carries the same signature
                            // set as this app. On a mismatch the user sees a toast and the
                            // activity stays open.
                            if (!hasSameSignature(apk)) {
                                Toast.makeText(context, "安装包校验失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // After the installer is launched, the current activity is closed.
                            AppUtil.installApk(apk, context);
                            ((Activity) context).finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void downloadProgress(Progress progress) {
                //下载进度回调
                final String proent = Formatter.formatFileSize(context, progress.currentSize) + "/" + Formatter.formatFileSize(context, progress.totalSize);
                String speed = Formatter.formatFileSize(context, progress.speed);
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            progressDialog.setMessage("进度：" + proent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Response<File> response) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            progressDialog.dismiss();
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    //校验安装包与当前应用的签名是否一致
    private boolean hasSameSignature(File apk) {
        // Returns true only when both packages report a non-empty signature set and the sets are
        // equal. Comparison uses sets, so order and duplicates do not matter. Example: a package
        // signed with A and B matches an app signed with B and A, but not one signed with A alone.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (own.signatures == null || own.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //安装apk，没有安装未知来源应用的权限时跳转到设置页
    private void updateAPK(File file) {
        // The short-circuit stops canRequestPackageInstalls, which exists only from API 26, from
        // being called on older systems. The settings screen's result arrives under request code
        // 8.
        if (Build.VERSION.SDK_INT < 26 || !context.getPackageManager().canRequestPackageInstalls()) {
            Toast.makeText(context, "请打开安装未知来源应用的权限!", Toast.LENGTH_SHORT).show();
            Uri packageUri = Uri.parse("package:" + context.getApplicationContext().getPackageName());
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri);
            ((Activity) context).startActivityForResult(intent, 8);
        } else {
            AppUtil.installApk(file, context);
            ((Activity) context).finish();
        }
    }

    /**
     * 使用javascript返回一个base64字符串
     *
     * @param base64PDf
     * @throws IOException
     */
    @JavascriptInterface
    public void getBase64FromBlobData(String base64PDf) throws IOException {
        // Called by the script that getBase64StringFromBlobUrl builds, with a data URL. An
        // IOException propagates back to the bridge call.
        convertBase64StringToPdfAndStoreIt(base64PDf);
    }

    /**
     * 获取手机 gps 信息
     **/
    @JavascriptInterface
    public void getLocation() {
        // The location activity's result arrives under request code 900.
        Intent intent = new Intent(context, LocationActivity.class);
        ((Activity) context).startActivityForResult(intent, 900);  //使用intent调起location页面
    }

    /*
     * 是否电子签约
     */
    @JavascriptInterface
    public void open(int isElectSign) {
        // Values 1 and 2 pass through as the camera type. Every other value, including negatives,
        // becomes type 0.
        if (isElectSign == 1) {
            CameraLauncher.of(((Activity) context)).startCamera(1);//打开相机，电子签章等功能type = 1
        } else if (isElectSign == 2) {
            CameraLauncher.of(((Activity) context)).startCamera(2);//打开相机，不包括电子签章等功能type = 2
        } else {
            CameraLauncher.of(((Activity) context)).startCamera(0);//打开相机，没有 电子签约功能页面type = 0
        }
        System.out.println("Hello, " + isElectSign);
    }

    /**
     * 打开手写签名页面
     */
    @JavascriptInterface
    public void openSignative() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SignPaintActivity.class);
                ((Activity) context).startActivityForResult(intent, 1300);  //使用intent调起signative activity
            }
        });
    }

    /**
     * 启动人行比对
     * - requestParamPtr  String  请求参数
     */
    @JavascriptInterface
    public void openDxsp(String requestParamPtr) {
        // Only delegates, so the page can trigger the same flow under either name.
        Htjc(requestParamPtr);
    }

    /**
     * 启动活体检测
     * {
     * "phoneNum": '' (用户手机号),
     * "htsbAppId": '', (合同申办AppId),
     * "saveHtsbPicNum": 3, (照片的数目，默认3),
     * "djsVoice": 0,(是否要进行倒计时语音提示)
     * "act": 3, (活体类型 1-眨眼；2-张嘴；3-随机；默认：3)
     * "actNum": 3, (活体动作个数，默认3个)
     * "level": 2, (活体难度 1-普通；2-随机；默认：2)
     * "clientid",
     * "actionid",
     * "rxbdUrl":"",//视频人行比对接口
     * "uploadImageUrl"://上传影像接口
     * "workstep"//步骤标识；1直接进入视频；其它先做活体检测，0时比对通过后直接返回结果
     * "loop_time"//轮询时间
     * "rgjztime"//人工见证时间
     * }
     */
    public void Htjc(final String requestParams) {
        try {
            JSONObject params = new JSONObject(requestParams);
            // workstep is read twice, once into this local and once into the static WORKSTEP. Both
            // default to 0. The local decides this branch, while updateFile later reads the static
            // copy.
            int workstep = params.optInt("workstep", 0);
            String htsbAppId = params.optString("htsbAppId");//合同申办AppId
            int saveHtsbPicNum = params.optInt("saveHtsbPicNum", 3);//照片的数量
            int djsVoice = params.optInt("djsVoice", 0);//倒计时语音
            int act = params.optInt("act", 3);//活体动作类型（1-眨眼；2-张嘴；3-随机）
            int actNum = params.optInt("actNum", 3);//活体动作个数
            int level = params.optInt("level", 2);//活体难度（1-普通；2-随机）
            // The phone number is stored globally in AppPaths.pendingToken for other components to
            // read.
            AppPaths.pendingToken = params.optString("phoneNum");//手机号
            CLIENDID = params.optString("clientid");
            ACTIONID = params.optString("actionid");
            RXBDURL = params.optString("rxbdUrl");//视频人行比对
            WORKSTEP = params.optInt("workstep", 0);//步骤标识
            UPLOADIMAGEURL = params.optString("uploadImageUrl");//上传影像接口
            LOOPTIME = params.optInt("loop_time", 5);//轮询时间,默认5
            RGJZTIME = params.optString("rgjztime");//人工见证请联系客户时间
            // Workstep 1 skips liveness detection and passes the raw JSON straight to
            // VideoActivity under request code 1100.
            if (workstep == 1) {
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("params", requestParams);
                ((Activity) context).startActivityForResult(intent, 1100);
            } else {
                StyleModel model = new StyleModel();
                // The liveness screen gets a white content background, and the action settings
                // come from the parsed keys with defaults of 3, 3, 2 and 3 photos.
                model.resContentBgColor = Color.parseColor("#FFFFFF");
                model.actCount = actNum;//活体动作个数
                model.actType = act;  //活体动作类型
                model.actDifficult = level;//活体检测类型（普通和随机）
                model.photoNum = saveHtsbPicNum;//照片的数量

                SampleControllerCallBack callBack = new SampleControllerCallBack() {
                    @Override
                    public void onAllStepCompleteCallback(boolean success, String msg) {
                        // A photo is saved only when the callback reports success and the
                        // collector also reports body success. The first captured bitmap is
                        // written as a quality-100 JPEG to PHOTO_FILE, then uploaded by
                        // updateFile.
                        if (success) {
                            System.out.println("回调：活体检测成功");
                            // If the collector instance is null, a successful callback ends here
                            // with no upload and no error dialog.
                            if (CollectInfoInstance.getInstance() != null) {
                                List<Bitmap> images = CollectInfoInstance.getInstance().getBodyBmps();
                                if (CollectInfoInstance.getInstance().isBodySuccess()) {
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    images.get(0).compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                    try {
                                        Files.write(new File(AppPaths.PHOTO_FILE).toPath(), baos.toByteArray());
                                        updateFile(requestParams);
                                    } catch (JSONException | IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showErrDialog(requestParams, "活体检测失败");
                                }
                            }
                        } else {
                            System.out.println("回调：活体检测失败");
                            showErrDialog(requestParams, "活体检测失败");
                        }
                    }

                    @Override
                    public void onBack() {
                        System.out.println("回调：点击了返回");
                    }
                };

                // Shows the liveness flow in PictureActivity under request code 1100. Any
                // exception while parsing or starting is printed and swallowed.
                Controller.getInstance(context).setCallBack(callBack).show(model, PictureActivity.class, 1100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示错误弹窗
     *
     * @param params
     * @param message
     */
    private void showErrDialog(final String params, String message) {
        // Offers two choices. The positive button reports code -10001 with gotoRgjz true through
        // dxspResult. The negative button reruns Htjc with the original JSON, which resets the
        // static fields as well.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("人工见证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JsonObject data = new JsonObject();
                                    data.addProperty("code", -10001);
                                    data.addProperty("note", "选择进入人工见证");
                                    data.addProperty("gotoRgjz", true);
                                    String dxspResult = "javascript:dxspResult('" + data.toString() + "')";
                                    FileUtil2.executeJs(x5WebView, dxspResult);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("重新检测", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Htjc(params);
                    }
                })
                .create().show();
    }

    //上传人脸照片进行静默式人脸识别
    private void updateFile(final String requestParams) throws JSONException {
        // Uploads the file that the liveness callback has just written to PHOTO_FILE.
        File file = new File(AppPaths.PHOTO_FILE);
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(RXBDURL)//上传人脸照片
                .tag(this))
                .params("clientid", CLIENDID))
                .params("actionid", ACTIONID))
                .params("file", file))
                .isMultipart(true))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // PictureActivity is finished before the response is examined, so the
                            // liveness screen closes on every parsed response.
                            ActivityStack2.getInstance().finishActivitiesOf(PictureActivity.class);
                            // Expects JSON with a boolean "success" and a "note" string. A missing
                            // "success" counts as false and leads to the retry dialog.
                            JSONObject object = new JSONObject(response.body().toString());
                            boolean success = object.optBoolean("success");
                            if (success) {
                                // Workstep 0 ends the flow with code 1 sent to dxspResult. Any
                                // other workstep opens VideoActivity with the original parameters
                                // under request code 1100.
                                if (WORKSTEP == 0) {//workstep为0的时候表示不需要视频
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JsonObject data = new JsonObject();
                                                data.addProperty("code", 1);
                                                data.addProperty("note", "成功");
                                                String dxspResult = "javascript:dxspResult('" + data.toString() + "')";
                                                FileUtil2.executeJs(x5WebView, dxspResult);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } else {
                                    //workstep不为0时，进入视频界面
                                    Intent intent = new Intent(context, VideoActivity.class);
                                    intent.putExtra("params", requestParams);
                                    ((Activity) context).startActivityForResult(intent, 1100);
                                }
                            } else {//提示重试
                                showErrDialog(requestParams, object.optString("note"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable responses only close PictureActivity, and the page is
                            // not notified.
                            ActivityStack2.getInstance().finishActivitiesOf(PictureActivity.class);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Any transport failure, not only a timeout, shows the retry dialog with
                        // the timeout message.
                        showErrDialog(requestParams, "网络超时");
                    }
                });
    }

    @JavascriptInterface
    public void setBarBkColor(final String color) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println(color);
                // The string is stored before it is parsed, so even an invalid colour is kept in
                // AppPaths.barColor.
                AppPaths.barColor = color;
                try {
                    // parseColor accepts forms such as "#FF0000", "#80FF0000" or "red". An unknown
                    // string throws IllegalArgumentException and leaves the status bar unchanged.
                    StatusBarUtil.setStatusBarColor((Activity) context, Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void test() {
        // The file is encoded on the calling thread. Only running the script is posted to the UI
        // thread.
        final String base64 = Base64Util.fileToBase64(AppPaths.VIDEO_FILE);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String script = "javascript:locationResult('" + base64 + "')";
                    FileUtil2.executeJs(x5WebView, script);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @JavascriptInterface
    public void openAutoCamera(String params) {
        // These defaults apply whenever parsing fails before a key is read.
        int letterMode = 0;
        int leakPicture = 1;
        int manualMode = 1;

        try {
            JSONObject jsonObject = new JSONObject(params);
            // Keys are read in order, so a missing "hhSdkKey" makes getJSONObject throw after
            // yxlx, localImg and manualMode have already been taken from the JSON.
            letterMode = jsonObject.optInt("yxlx", 0);
            leakPicture = jsonObject.optInt("localImg", 1);
            manualMode = jsonObject.optInt("manualMode", 1);
            //是否打印卡号水印
            int watermark = jsonObject.optInt("watermark");
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            JSONObject hhSdkKey = jsonObject.getJSONObject("hhSdkKey");
            if (hhSdkKey != null) {
                //按包名取授权码，没有时保留原值
                AppPaths.apiKey = hhSdkKey.optString(packageInfo.packageName, AppPaths.apiKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // yxlx 1 or 2 opens the ID-card scanner under request code 100. Every other value,
        // including the default 0, opens the bank-card scanner under request code 200.
        if (letterMode == 1 || letterMode == 2) {
            //创建文件夹
            if (!FileUtil2.exists(AppPaths.ROOT_DIR)) {
                File dir = new File(AppPaths.ROOT_DIR);
                dir.mkdirs();
            }
            Intent intent = new Intent(context, CopyOfISCardScanActivity.class);
            //设置授权码
            intent.putExtra("EXTRA_KEY_APP_KEY", AppPaths.apiKey);
            intent.putExtra("EXTRA_KEY_COMPLETECARD_IMAGE", 0);
            intent.putExtra("EXTRA_KEY_CROSS_CHECK", crossChecked);
            // 图像保存位置
            intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", AppPaths.ROOT_DIR);
            //影像类型
            intent.putExtra("EXTRA_KEY_YXLX", letterMode);
            //设置是否能取本地照片 EXTRA_KEY_LOACLIMG（1：可以，0：不可以 ）
            intent.putExtra("EXTRA_KEY_LOACLIMG", leakPicture);
            intent.putExtra("EXTRA_KEY_MANUALMODEL", manualMode);
            ((Activity) context).startActivityForResult(intent, 100);
        } else {
            //创建文件夹
            if (!FileUtil2.exists(AppPaths.ROOT_DIR)) {
                File dir = new File(AppPaths.ROOT_DIR);
                dir.mkdirs();
            }
            //银行卡识别
            Intent intent = new Intent(context, com.pelrofen.ccrengine.CopyOfISCardScanActivity.class);
            //设置授权码
            intent.putExtra("EXTRA_KEY_APP_KEY", AppPaths.apiKey);
            //是否获取银行卡号图片 EXTRA_KEY_GET_NUMBER_IMG
            intent.putExtra("EXTRA_KEY_GET_NUMBER_IMG", true);
            //设置裁剪后的银行卡图片保存路径 EXTRA_KEY_GET_TRIMED_IMG
            intent.putExtra("EXTRA_KEY_GET_TRIMED_IMG", BANKCARD_TRIM_DIR);
            //设置原始银行卡图片保存路径 EXTRA_KEY_GET_ORIGINAL_IMG
            intent.putExtra("EXTRA_KEY_GET_ORIGINAL_IMG", BANKCARD_ORG_DIR);
            //设置是否获取本地相册照片  EXTRA_KEY_LOACLIMG（1：可以，0：不可以 ）
            intent.putExtra("EXTRA_KEY_LOACLIMG", leakPicture);
            intent.putExtra("EXTRA_KEY_MANUALMODEL", manualMode);
            ((Activity) context).startActivityForResult(intent, 200);
        }
    }
}
