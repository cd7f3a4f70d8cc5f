/*
 * Hosts a web page in an X5 WebView and bridges it to native screens and device features. The page
 * calls native code through the JsInterface exposed as "camera"; the native screens it starts
 * report back through onActivityResult. Results return to the page as javascript: URLs calling
 * named page functions such as invokeFuncCallback, dxspResult and nativeToH5, run through
 * FileUtil2.executeJs. onCreate prepares the window, the root directory, the view and the chrome
 * client, then loads the intent's url either at once or after the permission answer. The back key
 * is first offered to the page's jsPopState, whose reply decides between exiting, letting the page
 * handle it, or closing.
 */
package cn.com.selmelin.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.interfaces.JsInterface;
import cn.com.selmelin.android.widget.X5WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelrofen.ccrengine.CCREngine;
import com.pelrofen.idcardscan.sdk.CommonUtil;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.utils.TbsLog;

import app.camera.CameraLauncher;
import app.config.AppPaths;
import app.dialog.FileChooserChromeClient;
import app.image.Base64Util;
import app.image.BitmapUtils;
import app.image.FileUtil2;
import com.talrevel.stock.util.StatusBarUtil;
import app.speech.asr.ActivityStack2;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class X5WebViewActivity extends Activity {

    /**
     * Assigned in onCreate by findViewById and null before that, which is why onDestroy and
     * onNewIntent check it.
     */
    public X5WebView webView;
    /**
     * Built in onCreate around the web view's progress bar; onActivityResult hands it the results
     * for request codes 10 and 20.
     */
    public FileChooserChromeClient chromeClient;
    /**
     * Taken from the launching intent's "url" extra in initWebView and may be null if the extra is
     * absent; onNewIntent loads its own url without storing it here.
     */
    public String url;
    /**
     * Shared singleton: onCreate pushes this activity and onDestroy calls finishActivity on it.
     */
    public ActivityStack2 lifecycleHelper = ActivityStack2.getInstance();

    /**
     * Starts true, and every assignment in onKeyDown also sets it to true, so onKeyDown's check on
     * it always returns true for the back key.
     */
    public boolean backHandled = true; // 处理返回事件
    /**
     * Epoch milliseconds of the last back press that showed the exit hint. Starting at 0, the
     * first press is always far more than 2000 ms later and only shows the hint.
     */
    public long lastBackPressTime = 0; // 上一次点击返回按钮的时间

    /**
     * Must run after onCreate has assigned webView and chromeClient. It registers the JsInterface
     * under the name "camera", so page scripts reach it as window.camera.
     */
    private void initWebView() {
        url = getIntent().getStringExtra("url"); // 页面加载
        // Start time for the log line below, which reports the milliseconds spent on the client
        // and interface setup.
        long l = System.currentTimeMillis();
        webView.setWebChromeClient(this.chromeClient);
        webView.addJavascriptInterface(new JsInterface(this, webView), "camera");

        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - l));
        // createInstance has to come before getInstance, or there is no manager to sync cookies
        // with.
        CookieSyncManager.createInstance(X5WebViewActivity.this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Double-press exit. With a press at t=10000 ms, the hint shows and 10000 is stored; a press
     * at 11500 gives 1500 < 2000, so the activity finishes and System.exit(0) ends the whole
     * process; a press at 12500 would instead show the hint again and store 12500. Key codes other
     * than back are ignored, and event is not read.
     */
    @SuppressLint("NewApi")
    private void handleBackPress(int keyCode, KeyEvent event) {

        long currentTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTime - lastBackPressTime < 2 * 1000) {
                finish();
                System.exit(0);
            } else {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Makes a value fit inside a single-quoted JS string literal. Backslashes are doubled first;
     * otherwise the backslash added before a quote would itself be doubled. For example, a'b\c
     * becomes a\'b\\c. Newline, carriage return, U+2028 and U+2029 are escaped because each would
     * end the literal. A null input stays null and is concatenated as the text null.
     */
    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Calls the page's invokeFuncCallback with one string; onActivityResult uses it for the base64
     * photo when the result code is 17.
     */
    public void invokeCallback(String data) {
        String jsFunction = "javascript:invokeFuncCallback('" + escapeJs(data) + "')";

        FileUtil2.executeJs(this.webView, jsFunction);
    }

    /**
     * Two-argument form of invokeFuncCallback. Callers pass a base64 image first and then either
     * the scan result as Gson JSON or an empty string.
     */
    public void invokeCallbackWithData(String filepath, String resultdata) {
        String jsFunction = "javascript:invokeFuncCallback('" + escapeJs(filepath) + "','"
                + escapeJs(resultdata) + "')";

        FileUtil2.executeJs(this.webView, jsFunction);
    }

    /**
     * Hands the location string from request 900 to the page's locationResult.
     */
    public void sendLocationResult(String data) {
        String jsFunction = "javascript:locationResult('" + escapeJs(data) + "')";
        FileUtil2.executeJs(this.webView, jsFunction);
    }

    public void sendAddressBookResult(String data) {
        // 联系人数据需转义后再放入 JS 字符串字面量
        String escaped = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'");
        // Unlike escapeJs, only backslashes and single quotes are escaped here. A null data
        // becomes the literal text null inside the quotes.
        String jsFunction = "javascript:readAddBookCallBack('" + escaped + "')";
        FileUtil2.executeJs(this.webView, jsFunction);
    }

    /**
     * Branches are tested in order and only the first match runs. So a result code of 17 is
     * handled as a photo even when the request code would match a later branch, such as 300 or
     * 900. Any exception in a branch is caught and printed, and that branch then calls nothing on
     * the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            // Result code 17 with request codes 0, 1 or 2: decode the returned image file, encode
            // it as base64 and pass it to invokeFuncCallback. An empty path sends nothing.
            if (resultCode == 17) {
                String imagePath = CameraLauncher.getImagePath(data);  // 获取图片路径

                if (!TextUtils.isEmpty(imagePath)) {
                    if (requestCode == 1 || requestCode == 2 || requestCode == 0) {
                        String base64Str = null;
                        Bitmap photo = BitmapFactory.decodeFile(imagePath);
                        base64Str = Base64Util.bitmapToBase64(photo);
                        invokeCallback(base64Str);
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 100) {
                // Request 100 succeeded: the serializable result goes to the page as Gson JSON,
                // next to the original image file encoded as base64.
                ResultData scanResult = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");

                String summary = scanResult.getOriImagePath() +
                        ",trim:" + scanResult.getTrimImagePath();

                String oriImagePath = scanResult.getOriImagePath();

                String base64Str = null;

                String ret = new Gson().toJson(scanResult);

                Bitmap photo = BitmapFactory.decodeFile(oriImagePath);
                base64Str = Base64Util.bitmapToBase64(photo);
                invokeCallbackWithData(base64Str, ret);

            } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 100) {
                // A cancel without data is silent; with data, the toast shows the returned error
                // code (0 if the extra is missing) and the SDK's package, signature and key log.
                if (data == null) {
                    return;
                }
                Toast.makeText(X5WebViewActivity.this, "Error:" + data.getIntExtra("EXTRA_KEY_RESULT_ERROR_CODE", 0)
                        + "\nMsg:" + CommonUtil.getPkgSigKeyLog(X5WebViewActivity.this, AppPaths.apiKey), Toast.LENGTH_LONG).show();

                Toast.makeText(X5WebViewActivity.this, "初始化过程中如果报错，报错日志会自动存储在/sdcard/PelrofenLog/PelrofenLog.txt文件中，请前往拷贝发送给合合信息技术支持分析解决问题，谢谢", Toast.LENGTH_LONG).show();
            } else if (resultCode == Activity.RESULT_OK && requestCode == 200) {

                // Request 200 succeeded: the image is read from the fixed
                // JsInterface.BANKCARD_ORG_DIR path, not from the result object, which is sent
                // along as Gson JSON.
                com.pelrofen.ccrengine.CCREngine.ResultData scanResult = (com.pelrofen.ccrengine.CCREngine.ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
                String oriImagePath = JsInterface.BANKCARD_ORG_DIR;

                String base64Str = null;

                String ret = new Gson().toJson(scanResult);

                Bitmap photo = BitmapFactory.decodeFile(oriImagePath);
                base64Str = Base64Util.bitmapToBase64(photo);
                invokeCallbackWithData(base64Str, ret);

            } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 200) {

                if (data == null) {
                    return;
                }
                Toast.makeText(X5WebViewActivity.this, "Error:" + data.getIntExtra("EXTRA_KEY_RESULT_ERROR_CODE", 0)
                        + "\nMsg:" + com.pelrofen.ccrengine.CommonUtil.getPkgSigKeyLog(X5WebViewActivity.this, AppPaths.apiKey), Toast.LENGTH_LONG).show();

                Toast.makeText(X5WebViewActivity.this, "初始化过程中如果报错，报错日志会自动存储在/sdcard/PelrofenLog/PelrofenLog.txt文件中，请前往拷贝发送给合合信息技术支持分析解决问题，谢谢", Toast.LENGTH_LONG).show();

            } else if (requestCode == 300) {
                // Request 300 runs for any result code. The contact query runs on a worker thread
                // and asks for the display name and number of the returned URI. If several rows
                // come back, the loop keeps only the last.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            Uri uri = data.getData();
                            ContentResolver cr = getContentResolver();
                            String name = null; // 姓名
                            String phone = null;// 手机号
                            Cursor cursor = null;
                            if (uri != null) {
                                cursor = cr.query(uri,
                                        new String[]
                                                {
                                                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
                                                },
                                        null, null, null);
                            }
                            while (cursor != null && cursor.moveToNext()) {

                                name = cursor.getString(cursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                phone = cursor.getString(cursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }

                            // Copied into final locals so the UI-thread runnable can capture them;
                            // the cursor can then be closed without affecting the runnable.
                            final String ns = name; // 获取得到的联系人名字
                            final String sj = phone;// 获取得到的联系人手机号

                            // The result is posted back to the UI thread to run the page call.
                            // With org.json, a null value leaves its key out, so when nothing is
                            // found the page receives {}.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("name", ns);
                                        object.put("sj", sj);
                                        object.toString(); // 将JSONObject对象转换为JSON格式的字符串

                                        sendAddressBookResult(object.toString());
                                    } catch (JSONException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            });
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                    }
                }).start();

            } else if (resultCode == Activity.RESULT_OK && requestCode == 400) {
                // Request 400 succeeded: the picked image URI is loaded as a scaled bitmap and
                // rotated by its EXIF orientation before encoding. The second callback argument is
                // empty.
                if (data != null) {
                    System.out.println("打印2日志：" + data.toString());
                    String path = data.getDataString();
                    System.out.println("打印1日志：" + path);
                    Bitmap bitmap = BitmapUtils.loadScaledBitmap(X5WebViewActivity.this, Uri.parse(path));

                    int angle = BitmapUtils.readExifOrientation(Uri.parse(path).getPath());
                    bitmap = BitmapUtils.rotateBitmap(bitmap, angle);


                    String base64Str = Base64Util.bitmapToBase64(bitmap);
                    invokeCallbackWithData(base64Str, "");
                }
            } else if (resultCode == 600 && (requestCode == 100 || requestCode == 200)) {
                // Result code 600 for requests 100 or 200 is not caught by the earlier OK or
                // CANCELED branches; the photo comes from the file path in the
                // TAKE_PICTURE_RESULT_DATA extra.
                String filePath = data.getStringExtra("TAKE_PICTURE_RESULT_DATA");
                String base64Str = Base64Util.bitmapToBase64(BitmapFactory.decodeFile(filePath));
                invokeCallbackWithData(base64Str, "");
            } else if (requestCode == 900) {
                // Request 900 is handled for any result code; the LOCATION_RESULT_DATA string goes
                // to locationResult as is.
                String result = data.getStringExtra("LOCATION_RESULT_DATA");
                sendLocationResult(result);
            } else if (resultCode == 1100) {
                // Result code 1100 sends dxspResult a fixed reply: code -10001, the note text, and
                // gotoRgjz set to true.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("code", -10001);
                jsonObject.addProperty("note", "选择进入人工见证");
                jsonObject.addProperty("gotoRgjz", true);
                String jsFunction = "javascript:dxspResult('" + escapeJs(jsonObject.toString()) + "')";
                FileUtil2.executeJs(this.webView, jsFunction);
            } else if (resultCode == 1200) {
                // 获取视频文件的Base64字符串
                String videoBase64 = Base64Util.fileToBase64(data.getStringExtra("RECORD_VIDEO_RESULT_DATA"));

                // 创建JSON对象，并添加字段
                JsonObject jsonObject = new JsonObject();

                // Result code 1200 sends code 1 and gotoRgjz false along with the recorded video
                // as base64. The same base64 is also passed to Base64Util.appendToSdCard.
                jsonObject.addProperty("code", 1);
                jsonObject.addProperty("note", "成功");
                jsonObject.addProperty("gotoRgjz", false);
                jsonObject.addProperty("videoData", videoBase64);
                Base64Util.appendToSdCard(videoBase64, this);
                // 将JSON对象转换为字符串
                jsonObject.toString();
                String jsFunction = "javascript:dxspResult('" + escapeJs(jsonObject.toString()) + "')";
                FileUtil2.executeJs(this.webView, jsFunction);

            } else if (requestCode == 10 || requestCode == 20) {
                // 交给文件选择的 WebChromeClient 处理
                chromeClient.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 21) {
                // Request 21 wraps the base64 of the AppPaths.lastError file as
                // {"itype":"openAchieveImg","data":{"files":[base64]}} and sends it to nativeToH5.
                JSONObject object = new JSONObject();
                try {
                    JSONArray array = new JSONArray();
                    String base64Str = Base64Util.fileToBase64(AppPaths.lastError);
                    array.put(base64Str);

                    object.put("files",array);
                    JSONObject object2 = new JSONObject();
                    object2.put("itype","openAchieveImg");
                    object2.put("data", object);
                    FileUtil2.executeJs(this.webView, "javascript:nativeToH5('" + escapeJs(object2.toString()) + "')");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 1301) {
                // 获取签名板返回的Base64字符串
                String base64String = data.getStringExtra("SIGN_PAINT_RESULT_DATA");
                // Result code 1301 forwards the signature board's base64 string to the page's
                // signtiveCallback.
                String jsFunction = "javascript:signtiveCallback('" + escapeJs(base64String) + "')";
                FileUtil2.executeJs(this.webView, jsFunction);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The order matters. The layout must be set before findViewById; the web view must exist
     * before the chrome client asks it for its progress bar; and initWebView needs both. The page
     * loads last, once permissions allow.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Translucent pixel format, resize-on-keyboard with the keyboard hidden at start, and
        // screen kept on while this activity is shown.
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 键盘定制成提高输入类型
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        lifecycleHelper.push(this);
        // 初始化静态变量及目录结构
        try {
            // Parses the string form of the SDK level and turns on window hardware acceleration
            // from level 11 up. A parse failure lands in the outer catch.
            int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
            if (sdkVersion >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            // Creates the app root directory if missing. The mkdirs result is not checked, and a
            // SecurityException is only printed.
            if (!FileUtil2.exists(AppPaths.ROOT_DIR)) {
                File root = new File(AppPaths.ROOT_DIR);
                try {
                    root.mkdirs();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 声明界面
        setContentView(R.layout.activity_x5webview);
        // Colors the status bar with the app's redtitle color.
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.redtitle));

        webView = findViewById(R.id.x5_web_webview);
        chromeClient = new FileChooserChromeClient(this, this.webView.getmProgressBar());
        initWebView();

        // requrestPermissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPhonePermission = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.CAMERA);
            int hasStoragePermission = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasStoragePermission1 = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE);

            int hasRecordPermission = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.RECORD_AUDIO);
            // If any of the four permissions is missing, all four are requested under code 3332
            // and loading waits for onRequestPermissionsResult. Otherwise, or below API 23, the
            // page loads at once.
            if (hasPhonePermission != PackageManager.PERMISSION_GRANTED
                    || hasStoragePermission != PackageManager.PERMISSION_GRANTED
                    || hasStoragePermission1 != PackageManager.PERMISSION_GRANTED
                    || hasRecordPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]
                        {
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO

                        }, 3332);
            } else {
                webView.loadUrl(url);
            }
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {

        // The web view is destroyed before super.onDestroy, and the activity leaves the shared
        // stack last.
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();

        lifecycleHelper.finishActivity(this);
    }

    /**
     * Back key only. From KitKat on, the page's jsPopState reply arrives later in the callback:
     * "1001" runs the double-press exit, "1002" leaves it to the page, and any other value, null
     * included, finishes the activity. Because backHandled is true, the method returns true
     * straight away, so the system never handles the back press itself.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 单页面后退键正常处理
        if (keyCode == KeyEvent.KEYCODE_BACK) { //判断按下的是否为返回键
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:jsPopState()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                    if ("1001".equals(value)) {         // 执行返回app返回逻辑
                        handleBackPress(keyCode, event);
                        backHandled = true;
                    } else if ("1002".equals(value)) {  // 执行具体js返回逻辑
                        backHandled = true;
                    } else {                            // 执行缺省关闭页面动作
                        backHandled = true;
                        X5WebViewActivity.this.finish();
                    }
                }
            });
        } else {
            // Before KitKat no reply can be read, so the page is only told to run jsPopState.
            webView.loadUrl("javascript:jsPopState()");
            backHandled = true;
        }

        if (backHandled) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    } else {
        return super.onKeyDown(keyCode, event);

    }
}

    @Override
    public void onNewIntent(Intent intent) {
        // Only loads the new intent's url extra. The url field is not updated, so a later
        // permission result still loads the original url.
        if (intent != null && this.webView != null && intent.getStringExtra("url") != null) {
            this.webView.loadUrl(intent.getStringExtra("url"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * For request 3332, any denied permission shows a toast, finishes the activity and returns
     * without loading. An empty grantResults array passes the loop, and other request codes also
     * reach the load.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3332) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(X5WebViewActivity.this, "请授予录音，拍照等权限，未授权将无法继续使用", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            }
        }
        webView.loadUrl(url);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
