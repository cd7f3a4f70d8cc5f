/*
 * Runs a portrait card-scanning screen: it opens the back camera, shows its preview under a dimmed
 * mask with corner brackets around a card-shaped crop window, and hands preview frames to a
 * background thread for border detection and recognition. onResume opens the camera, gives it to
 * CardPreviewView and arms a one-shot frame callback. onPreviewFrame starts CardDetectThread on
 * the first frame and queues each frame. The thread scores detected corners against the crop
 * window, updates the overlay, calls recognizeCard on a match and then re-arms the callback. The
 * camera field is shared by the UI thread, the detect thread and the torch buttons, and onPause
 * clears it.
 */
package com.pelrofen.idcardscan.sdk.key;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Base scan screen. Its public non-final hooks detectBorder, recognizeCard, closePreviewUI and
 * updatePreviewUI do nothing here and can be overridden by subclasses.
 */
public class ISBaseScanActivityJH extends Activity implements Camera.PreviewCallback { 
    /**
     * Keys for Intent extras. onCreate reads the color, orientation, tips, tips font, close-button
     * and full-screen keys.
     */
    public static final String EXTRA_KEY_COLOR_MATCH = "EXTRA_KEY_COLOR_MATCH";
    public static final String EXTRA_KEY_COLOR_NORMAL = "EXTRA_KEY_COLOR_NORMAL";
    public static final String EXTRA_KEY_ORIENTATION = "EXTRA_KEY_ORIENTATION";
    public static final String EXTRA_KEY_TIPS = "EXTRA_KEY_TIPS";
    public static final String EXTRA_KEY_TIPS_FONT_SIZE = "EXTRA_KEY_TIPS_FONT_SIZE";
    public static final String EXTRA_KEY_TIPS_FONT_COLOR = "EXTRA_KEY_TIPS_FONT_COLOR";	// 提示文字的颜色
    public static final String EXTRA_KEY_SHOW_CLOSE = "EXTRA_KEY_SHOW_CLOSE";	//是否显示退出按钮
    public static final String EXTRA_KEY_BOOL_ALL_SCREEN = "EXTRA_KEY_BOOL_ALL_SCREEN";	//预览是否使用全屏
    public static final String EXTRA_KEY_BOOL_SUPPORT_PAD_UI = "EXTRA_KEY_BOOL_SUPPORT_PAD_UI";	//是否支持平板


    public static final String EXTRA_KEY_DEBUG_MODE = "EXTRA_KEY_DEBUG_MODE";       //debug
    public static final String EXTRA_KEY_APP_KEY = "EXTRA_KEY_APP_KEY";

    /**
     * Values for EXTRA_KEY_ORIENTATION. Only ORIENTATION_VERTICAL is compared, so any other value,
     * or none, selects the default horizontal card layout.
     */
    public static final String ORIENTATION_VERTICAL = "ORIENTATION_VERTICAL";
    public static final String ORIENTATION_HORIZONTAL = "ORIENTATION_HORIZONTAL";

    public CardPreviewView previewView;
    public int cameraCount;
    /**
     * Index of the first camera that reports itself as back-facing. It stays 0 when none is found
     * or none can be queried.
     */
    public int cameraId;
    /**
     * Holds the open camera between onResume and onPause and is null otherwise. The detect thread
     * (through requestOneShotPreview) and the torch button listeners check it for null before use.
     */
    public Camera camera;
    /**
     * Created lazily on the first preview frame and kept across pause and resume. Only onDestroy
     * asks it to stop.
     */
    public CardDetectThread detectThread;

    /**
     * Bracket color used while the detect thread reports a match. When an Intent is present,
     * onCreate overwrites this initializer with the extra or with its own default.
     */
    public int colorMatch = -16657665;
    /**
     * Bracket color used when there is no match, overwritten in onCreate in the same way as
     * colorMatch.
     */
    public int colorNormal = -13992461;
    public String tips = null;
    /**
     * Passed to TextView.setTextSize, so it is in scaled pixels. It becomes 16 when an Intent
     * without this extra is present and stays 0 without an Intent.
     */
    public int tipsFontSize;
    public int tipsFontColor = 0xffffffff;
    public TextView tipsView;
    public boolean showClose = false;  //是否显示退出按钮
    public boolean allScreen = false;  //预览是否使用全屏
    public boolean pad = false;        //是否支持pad
    public boolean debug = false;      //是否是debug模式
    /**
     * Kept across onPause so that onResume can turn the torch back on for the newly opened camera.
     */
    public boolean isLightOn = false;  //闪光灯是否打开
    /**
     * Set once layoutTipsAndButtons has finished, so later size changes of the border view do not
     * add the views again.
     */
    public boolean tipsLaidOut = false;	//退出和闪光的按钮
    public RelativeLayout rootLayout;    //根布局

    /**
     * True only when the orientation extra equals ORIENTATION_VERTICAL. It selects a wide crop
     * window (0.9 of the view width, with height 0.618 of that width) instead of the default tall
     * one, and the matching frame region in the detect thread.
     */
    public boolean vertical = false;

    /**
     * False until the first onResume completes, and false again after the surface is destroyed.
     * The handler loop stops while it is false. When it is true at onResume, the surface outlived
     * the pause and the preview must be restarted by hand.
     */
    public boolean resumed = false;

    /**
     * Hook run on the UI thread when recognizeCard returns -1, just before updatePreviewUI.
     */
    public void closePreviewUI() {}

    /**
     * Hook run on the UI thread after closePreviewUI, with the root layout and a null camera.
     */
    public void updatePreviewUI(RelativeLayout root, Camera camera) {}

    /**
     * Returns true when the list is non-null and contains value, so a null list counts as not
     * supported.
     */
    public boolean isSupported(String value, List<String> supported) {
        return supported != null && supported.indexOf(value) >= 0;
    }

    /**
     * Called on the detect thread with a frame in sensor orientation and a region given, in order,
     * as left, previewHeight minus bottom, right, previewHeight minus top. A non-null result is
     * read as eight ints, four x,y corner pairs, and null means no border was found. This version
     * returns null.
     */
    public int[] detectBorder(byte[] data, int w, int h, int top, int right, int bottom, int left) {
        return null;
    }

    /**
     * Called on the detect thread with the same frame once its border has matched. The result
     * steers the loop as described in CardDetectThread.run. This version returns 0, which ends the
     * loop.
     */
    public int recognizeCard(byte[] data, int w, int h) {
        return 0;
    }


    /**
     * Reads the configuration extras, builds a RelativeLayout root holding the CardPreviewView,
     * hides the system bars and picks the back camera. The camera itself is opened later, in
     * onResume.
     */
    @Override
    public void onCreate(Bundle b) {

        super.onCreate(b);
        // The screen is locked to portrait. The horizontal mode gets its look by rotating the tip
        // and button views 90 degrees, not by rotating the window.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        String orientation = null;
        Intent intent = getIntent();
        if (intent != null) {
            orientation = intent.getStringExtra(EXTRA_KEY_ORIENTATION);
            // With an Intent present, these defaults replace the field initializers instead of
            // keeping them. tipsFontColor is the exception: it falls back to its own initializer.
            colorMatch = intent.getIntExtra(EXTRA_KEY_COLOR_MATCH, 0XFFFFFFFF);
            colorNormal= intent.getIntExtra(EXTRA_KEY_COLOR_NORMAL, 0XFF00FF00);
            tips = intent.getStringExtra(EXTRA_KEY_TIPS);
            showClose = intent.getBooleanExtra(EXTRA_KEY_SHOW_CLOSE, false);
            tipsFontSize = intent.getIntExtra(EXTRA_KEY_TIPS_FONT_SIZE, 16);
            tipsFontColor = intent.getIntExtra(EXTRA_KEY_TIPS_FONT_COLOR, tipsFontColor);
            // Defaults to true here, so the preview fills the view unless the caller passes false.
            // Without an Intent the field stays false.
            allScreen = intent.getBooleanExtra(EXTRA_KEY_BOOL_ALL_SCREEN, true);
        }
        // Null, ORIENTATION_HORIZONTAL or any other string leaves vertical false.
        if (orientation != null && orientation.equals(ORIENTATION_VERTICAL)) {
            vertical = true;
        }

        previewView = new CardPreviewView(this);
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(0xAA666666);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        root.addView(previewView, params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params2.bottomMargin = (int)(50 * density);
        setContentView(root);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // API 12 to 18 get a raw visibility value. API 19 and up get IMMERSIVE_STICKY, so the bars
        // hide again on their own after a swipe reveals them.
        if(Build.VERSION.SDK_INT >11 && Build.VERSION.SDK_INT<19) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            // Hide both the navigation bar and the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        this.rootLayout = root;

        // Cameras are scanned in index order and the first back-facing one is kept. If none
        // matches, cameraId keeps its default of 0 and onResume opens camera 0.
        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for(int i = 0; i < cameraCount; i++) {
            try {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            } catch (Exception e) {
                // 读取不到信息的摄像头直接跳过
            }
        }

        String mSdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        File nomedia = new File(mSdcardRoot + "/bcs");
        nomedia.mkdir();

        previewView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sets the flash mode to off, but only when the camera lists FLASH_MODE_OFF as supported and
     * the mode is not already off. A null camera, null parameters or a null mode list make it
     * return without doing anything.
     */
    public static void turnLightOff(Camera mCamera) {
        if (mCamera == null) {
            return;
        }

        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }

        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = parameters.getFlashMode();
        if (flashModes == null) {
            return;
        }
        // setParameters is skipped when the mode is already off, so no parameter push happens
        // without a change.
        if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            if(flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            }
        }
    }

    /**
     * Same checks as turnLightOff, but for FLASH_MODE_TORCH, which keeps the LED lit continuously
     * during preview.
     */
    public static void turnLightOn(Camera mCamera) {
        if (mCamera == null) {
            return;
        }

        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }

        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null) {
            return;
        }
        String flashMode = parameters.getFlashMode();
        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
            }
        }
    }

    /**
     * Stops the detect thread by queueing its one-byte stop sentinel and drops any pending tick of
     * the handler loop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detectThread != null) {
            detectThread.requestStop();
        }
        // The handler loop posts only message 100, so removing it ends the loop even if resumed is
        // still true.
        handler.removeMessages(100);
    }

    /**
     * Releases the camera on every pause. onResume reopens it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // The field is cleared before release so the detect thread and the torch buttons,
            // which check it for null, stop using it. The local copy is the one released.
            Camera c = camera;
            camera = null;
            try {
                // Clearing the one-shot callback first stops further frames being delivered to
                // this activity from the camera being released.
                c.setOneShotPreviewCallback(null);
                previewView.setCamera(null);
                c.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reopens the camera, attaches it to the preview view, matches display rotation to the sensor,
     * restores the torch and arms the first one-shot frame callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            //调用摄像头可能出现问题，调用不到摄像头
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            // When opening fails, the dialog is shown and the rest is skipped, so camera stays
            // null and the activity waits for the dialog to finish it.
            showCameraError();
            return;
        }
        previewView.setCamera(camera);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        // Example: sensor mounted at 90 with the display at ROTATION_0 gives (90 - 0 + 360) % 360
        // = 90. The +360 keeps the result non-negative when degrees is larger, as in (0 - 270 +
        // 360) % 360 = 90.
        int result = (info.orientation - degrees + 360) % 360;
        try {
            camera.setDisplayOrientation(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLightOn) {
            try {
                turnLightOn(camera);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // One-shot means only the next frame is delivered. The detect thread re-arms this
            // after finishing each frame, which paces frames to detection speed.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is skipped on the first resume, where the surface's own callbacks run
        // surfaceCreated and surfaceChanged. A true value here means surfaceDestroyed has not run
        // since the last resume, so those callbacks will not fire for the new camera and are
        // invoked directly. The handler loop is restarted as well.
        if (resumed) {
            /*手动调用 resume 会触发camera的重新prepare*/
            previewView.surfaceCreated(previewView.holder);
            previewView.surfaceChanged(previewView.holder, 0, previewView.surfaceView.getWidth(), previewView.surfaceView.getHeight());
            handler.sendEmptyMessageDelayed(100, 100);
        }
        resumed = true;
    }


    /**
     * Runs for each one-shot frame. The first frame starts the detect thread and the handler loop,
     * and every frame, including that first one, is queued with the current preview size.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read for each frame, but the thread derives its crop region only from the
        // size it sees on the first frame.
        Camera.Size ss = camera.getParameters().getPreviewSize();
        if (detectThread == null) {
            detectThread = new CardDetectThread();
            detectThread.start();

            handler.sendEmptyMessageDelayed(100, 100);
        }
        detectThread.submitFrame(data, ss.width, ss.height);
    }



    /**
     * Non-cancelable dialog whose only button finishes the activity, so the screen cannot be used
     * without a camera.
     */
    public final void showCameraError() {
        new AlertDialog.Builder(this)
                .setMessage(Resource.getCameraErrorString())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ISBaseScanActivityJH.this.finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Built with the no-argument constructor on the main thread, so handleMessage runs there.
     * Message 100 re-posts itself every 100 ms while resumed. onPreviewFrame and a repeated
     * onResume post the first one.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returning without re-posting ends the loop once surfaceDestroyed has cleared
            // resumed.
            if (!resumed) {
                return;
            }
            // The redraw depends on shouldDrawHint, which returns false here, so the loop only
            // keeps itself scheduled.
            if (shouldDrawHint(ISBaseScanActivityJH.this)) {
                previewView.borderView.invalidate();
            }
            handler.sendEmptyMessageDelayed(100, 100);
        }
    };

    /**
     * Gate for both the hint text in CardBorderView.onDraw and the handler's periodic redraw. It
     * returns false, so neither runs.
     */
    public static boolean shouldDrawHint(ISBaseScanActivityJH ac) {
        return false;
    }


    /**
     * ViewGroup that stacks the camera SurfaceView and the CardBorderView overlay in the same
     * rectangle. onMeasure picks a preview size, onLayout centers both children at the preview's
     * aspect ratio, and surfaceChanged configures the camera and starts the preview.
     */
    public final class CardPreviewView
            extends ViewGroup implements SurfaceHolder.Callback {
        public SurfaceView surfaceView;
        public SurfaceHolder holder;
        public CardBorderView borderView;
        public Camera camera;
        /**
         * Chosen in onMeasure once setCamera has supplied a size list. surfaceChanged applies it
         * to the camera.
         */
        public Camera.Size previewSize;
        public List<Camera.Size> supportedPreviewSizes;
        public ISBaseScanActivityJH activity;

        /**
         * Child order matters: onLayout treats child 0 as the surface and lays the border view
         * over the same rectangle.
         */
        public CardPreviewView(Context context) {
            super(context);
            activity = ISBaseScanActivityJH.this;

            surfaceView = new SurfaceView(context);
            addView(surfaceView);
            borderView = new CardBorderView(context);
            addView(borderView);
            holder  = surfaceView.getHolder();
            // Below API 11 a camera preview surface must be set to SURFACE_TYPE_PUSH_BUFFERS.
            // Later versions set this automatically.
            if (Build.VERSION.SDK_INT < 11) {
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            holder.addCallback(this);
        }

        /**
         * Stores the camera and its supported preview sizes, then requests a layout so onMeasure
         * picks a size for this camera. Passing null, as onPause does, clears the camera but keeps
         * the previous size list.
         */
        public final void setCamera(Camera cam) {
            camera = cam;
            if (cam != null) {
                try {
                    Camera.Parameters params = cam.getParameters();
                    supportedPreviewSizes = params.getSupportedPreviewSizes();
                    requestLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Callers pass the view's height as targetWidth and its width as targetHeight, so a
         * portrait view yields a landscape ratio comparable to sensor sizes. In both passes a size
         * must be within 0.02 of 1.77 (16:9); the first pass also requires it to be within 0.2 of
         * the target ratio. Among those, the height closest to h wins. If no size is near 16:9,
         * the height closest to h wins regardless of ratio. Returns null for a null or empty list.
         */
        public static Camera.Size chooseBestPreviewSize(
                List<Camera.Size> sizes, int targetWidth, int targetHeight, int h) {
            //根据surfaceview的宽高比，列表中找到与之匹配的，并且高度最接近h的
            double targetRatio = (double) targetWidth / targetHeight;
            // The division above is floating-point, so a zero target height gives Infinity rather
            // than throwing.
            if (sizes == null) return null;

            Camera.Size optimalSize = null;
            double minDiff = Double.MAX_VALUE;

            // The sensor's height is compared because sensor sizes are landscape, and their short
            // side maps to the portrait view's width.
            int targetHeight2 = h;

            // Try to find an size match aspect ratio and size
            for (Camera.Size size : sizes) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - targetRatio) > 0.2) continue;
                // Example: a 1080x1920 view gives a targetRatio of 1920/1080 = 1.778 and h = 1080.
                // 1920x1080 is within 0.008 of 1.77 with a height difference of 0, so it wins.
                // 1280x720 also passes but differs by 360, and 1440x1080 is dropped by the 0.2
                // ratio check.
                if (Math.abs(size.height - targetHeight2) < minDiff && Math.abs(ratio - 1.77f) < 0.02 ) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight2);
                }
            }

            // Cannot find the one match the aspect ratio, ignore the requirement

            if (optimalSize == null) {
                // Example: a 1080x2340 view has a ratio of about 2.17, so no 16:9 size survives
                // the first pass. Here 1920x1080 still wins on height alone.
                minDiff = Double.MAX_VALUE;
                for (Camera.Size size : sizes) {
                    double ratio = (double) size.width / size.height;
                    if (Math.abs(size.height - targetHeight2) < minDiff && Math.abs(ratio - 1.77f) < 0.02 ) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - targetHeight2);
                    }
                }
                if (optimalSize == null) {
                    minDiff = Double.MAX_VALUE;
                    // Example: with only 640x480 and 1280x960 and h = 720, both differ by 240. The
                    // strict comparison keeps whichever comes first in the list.
                    for (Camera.Size size : sizes) {
                        if (Math.abs(size.height - targetHeight2) < minDiff) {
                            optimalSize = size;
                            minDiff = Math.abs(size.height - targetHeight2);
                        }
                    }
                }
                return optimalSize;
            }

            return optimalSize;
        }

        /**
         * Called from the detect thread, which is why it uses postInvalidate rather than
         * invalidate. onDraw uses the match flag to pick the bracket color.
         */
        public final void updateBorder(int[] data, boolean match) {
            borderView.borderPoints = data;
            borderView.matched = match;
            borderView.postInvalidate();
        }


        /**
         * Scales the surface and the border view to the preview's aspect ratio and centers them,
         * leaving equal bands on one axis. In allScreen mode, or before a size is chosen, the
         * view's own ratio is used and both children fill it.
         */
        @Override
        public final void onLayout(boolean changed, int l, int t, int r, int b) {
            // Children are laid out again only when the bounds changed. A new preview size with
            // the same bounds keeps the earlier child rectangles.
            if (changed && getChildCount() > 0) {
                final View view = getChildAt(0);
                int width  = r - l;
                int height = b - t;

                int previewWidth  = width;
                int previewHeight = height;

                if (!activity.allScreen && previewSize != null) {
                    // Sensor sizes are landscape, so width and height are swapped to get the
                    // portrait shape.
                    previewWidth  = previewSize.height;
                    previewHeight = previewSize.width;
                }

                // Cross-multiplication compares aspect ratios without division. Example: a
                // 1080x2400 view with a 1920x1080 preview gives 1080*1920 = 2,073,600, which is
                // not greater than 2400*1080 = 2,592,000, so the else branch runs. The scaled
                // height is 1920, the offset is 240, and the children span y 240 to 2160.
                if (width * previewHeight > height * previewWidth) {
                    final int scaledChildWidth2 = previewWidth * height / previewHeight;
                    int offset = (width - scaledChildWidth2) / 2;
                    view.layout(offset, 0, (width + scaledChildWidth2) / 2, height);
                    borderView.layout(offset, 0, (width + scaledChildWidth2) / 2, height);
                } else {
                    final int scaledChildHeight = previewHeight * width / previewWidth;
                    int offset = (height - scaledChildHeight) / 2;
                    view.layout(0, offset, width, (height + scaledChildHeight) / 2);
                    borderView.layout(0, offset, width, (height + scaledChildHeight) / 2);
                }
            }
        }

        /**
         * Takes the size the parent offers, then picks the preview size for it. heightTarget is
         * the view width when that width is between 721 and 1080 px, and 720 otherwise: 1080 gives
         * 1080, 1440 gives 720, 720 gives 720.
         */
        @Override
        public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final int width  = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(width, height);

            int heightTarget = 0;
            if (width > 720){
                if (width <= 1080){
                    heightTarget = width;
                }else{
                    heightTarget = 720;
                }
            }else{
                heightTarget = 720;
            }

            if (supportedPreviewSizes != null) {
                // Height and width are passed swapped, so for a portrait view the ratio is long
                // side over short side, as it is for sensor sizes.
                previewSize = chooseBestPreviewSize(supportedPreviewSizes, height, width, heightTarget);
            }
        }

        /**
         * Applies the chosen preview size and NV21 format, picks a picture size, pushes the
         * parameters and starts the preview. It does nothing while no camera is attached. Any
         * exception, such as a rejected size, is only logged.
         */
        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (camera != null) {
                try {
                    Camera.Parameters params = camera.getParameters();
                    params.setPreviewSize(previewSize.width, previewSize.height);
                    params.setPreviewFormat(ImageFormat.NV21);

                    // Layout is requested again so onLayout can fit the children to the size just
                    // applied.
                    requestLayout();
                    // The overlay receives the preview size in sensor orientation.
                    borderView.previewWidth = previewSize.width;
                    borderView.previewHeight = previewSize.height;


                    int pw = 0;
                    int ph = 0;
                    int miniDiff = Integer.MAX_VALUE;
                    int diff;

                    // A picture size equal to the preview size is preferred, even if it appears
                    // later in the list. Otherwise the size whose pixel count is nearest 2000*2000
                    // = 4,000,000 wins. Example: 4000x3000 is 8,000,000 away, 1920x1080 is
                    // 1,926,400 away and 2592x1944 is 1,038,848 away, so 2592x1944 wins.
                    List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
                    for (Camera.Size size:pictureSizes) {
                        if(size.width == previewSize.width  && previewSize.height == size.height){
                            pw = size.width;
                            ph = size.height;
                            break;
                        }
                        diff = Math.abs(size.width * size.height - 2000 * 2000);
                        if(diff < miniDiff){
                            miniDiff = diff;
                            pw = size.width;
                            ph = size.height;
                        }
                    }

                    // Both values stay 0 only for an empty list, and then the camera keeps its
                    // current picture size.
                    if ( pw > 0 && ph > 0){
                        params.setPictureSize(pw, ph);
                    }

                    // Parameters are pushed before startPreview because the preview size cannot be
                    // changed while the preview is running.
                    camera.setParameters(params);

                    camera.startPreview(); //开始预览
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Binds the surface to the camera. It is called by the surface callback or directly from
         * onResume. A failure here shows the error dialog, while the other setup errors are only
         * logged.
         */
        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            try {
                if (camera != null) {
                    camera.setPreviewDisplay(holder);
                }
            } catch (Exception e) {
                activity.showCameraError();
            }
        }

        /**
         * Stops the preview and clears resumed. That halts the handler loop and tells the next
         * onResume to rely on the surface callbacks instead of calling them directly.
         */
        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                try {
                    camera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            activity.resumed = false;
        }

    }

    /**
     * Overlay over the preview. It darkens everything outside a rounded crop rectangle and draws
     * L-shaped corner brackets colored by match state. The crop rectangle is computed in
     * onSizeChanged, which also triggers the one-time placement of the tips and buttons.
     */
    public final class CardBorderView extends View {
        /**
         * Eight ints, four x,y corners in portrait frame coordinates, set by updateBorder from the
         * detect thread. It is null when no border was found.
         */
        public int[] borderPoints;
        public int previewWidth;
        public int previewHeight;
        public boolean matched;
        public Path cropPath = new Path();
        public RectF cropRect = new RectF();
        /**
         * The constructor replaces these initial values with density-scaled ones: radius 12dp,
         * bracket length 30dp (equal to the hint text size) and stroke 4dp.
         */
        public float cornerRadius = 12;
        public float cornerLength = 30;
        public float strokeWidth = 8;
        public Paint borderPaint;
        public ISBaseScanActivityJH activity;

        public CardBorderView(Context context) {
            super(context);
            activity = ISBaseScanActivityJH.this;
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);

            float d = getResources().getDisplayMetrics().density;
            cornerRadius = 12 * d;
            borderPaint.setTextSize(16 * d);
            // A software layer lets the clipPath call with Region.Op.DIFFERENCE in onDraw work,
            // because hardware-accelerated canvases do not support clipPath before API 18.
            if (Build.VERSION.SDK_INT > 11) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            hintPaint = new Paint();
            hintPaint.setColor(0xffeeeeee);
            hintPaint.setAntiAlias(true);
            hintTextSize = 30 * d;
            cornerLength = hintTextSize;
            strokeWidth = 4 * d;
        }

        public Paint hintPaint;
        public float hintTextSize;

        /**
         * Draws two centered lines of placeholder digits inside the crop area, the first at 35/54
         * of its height and the second one sixth of the height lower. Example: h = 540 puts them
         * at y = 350 and y = 440. The size is set on hintPaint, which both callers pass as paint.
         */
        private void drawHintText(Canvas canvas, float w, float h, Paint paint, float textSize) {
            float centerX = w / 2;
            float bottomY = 35 * h / 54;
            paint.setTextAlign(Paint.Align.CENTER);
            hintPaint.setTextSize(textSize);
            canvas.drawText(" 0000  0000  0000  0000",
                    centerX, bottomY, paint);
            bottomY += h / 6;
            canvas.drawText("      00/00",
                    centerX, bottomY, hintPaint);
        }

        @Override
        public final void onDraw(Canvas canvas) {
            canvas.save();
            // The DIFFERENCE clip keeps only the area outside the rounded crop path, so drawColor
            // dims the surroundings and leaves the window clear. restore removes the clip before
            // the brackets are drawn.
            canvas.clipPath(cropPath, Region.Op.DIFFERENCE);
            canvas.drawColor(0xAA000000);
            canvas.restore();
            if (shouldDrawHint(activity)) {
                canvas.save();
                float w, h;
                Paint paint;
                float textSize;
                // In the default horizontal mode the hint is drawn rotated. Translating to the
                // crop's top-right corner and rotating 90 degrees makes the local x axis run down
                // the crop, so w and h swap.
                if (!activity.vertical) {
                    canvas.translate(cropRect.right, cropRect.top);
                    canvas.rotate(90, 0, 0);
                    w = cropRect.height();
                    h = cropRect.width();
                    paint = hintPaint;
                    textSize = hintTextSize;
                } else {
                    canvas.translate(cropRect.left, cropRect.top);
                    w = cropRect.width();
                    h = cropRect.height();
                    paint = hintPaint;
                    textSize = 4 * hintTextSize / 5;
                }
                drawHintText(canvas, w, h, paint, textSize);
                canvas.restore();
            }

            // Colors are read through the activity so that values passed in the Intent apply.
            borderPaint.setColor(matched ? getColorMatch(activity) : getColorNormal(activity));

            // Each corner gets a horizontal and a vertical stroke, each cornerLength long. The
            // half-stroke offsets place a line of width s at s/2 inside an edge, so the stroke
            // ends flush with that edge.
            float width = cornerLength;
            borderPaint.setStrokeWidth(strokeWidth);
            canvas.drawLine(cropRect.left, cropRect.top + strokeWidth / 2, cropRect.left + width + strokeWidth / 2, cropRect.top + strokeWidth / 2, borderPaint);//画线，左上横线
            canvas.drawLine(cropRect.left + strokeWidth / 2, cropRect.top + strokeWidth / 2, cropRect.left + strokeWidth / 2, cropRect.top + width + strokeWidth / 2, borderPaint);//画线

            canvas.drawLine(cropRect.right - width - strokeWidth / 2, cropRect.top + strokeWidth / 2, cropRect.right, cropRect.top + strokeWidth / 2, borderPaint);//画线，右上横线
            canvas.drawLine(cropRect.right - strokeWidth / 2, cropRect.top + strokeWidth / 2, cropRect.right - strokeWidth / 2, cropRect.top + width + strokeWidth / 2, borderPaint);//画线

            canvas.drawLine(cropRect.right - width - strokeWidth / 2, cropRect.bottom - strokeWidth / 2, cropRect.right, cropRect.bottom - strokeWidth / 2, borderPaint);//画线，右下横线
            canvas.drawLine(cropRect.right - strokeWidth / 2, cropRect.bottom - width - strokeWidth / 2, cropRect.right - strokeWidth / 2, cropRect.bottom - strokeWidth / 2, borderPaint);//画线

            canvas.drawLine(cropRect.left, cropRect.bottom - strokeWidth / 2, cropRect.left + width + strokeWidth / 2, cropRect.bottom - strokeWidth / 2, borderPaint);//画线，左下横线
            canvas.drawLine(cropRect.left + strokeWidth / 2, cropRect.bottom - width - strokeWidth / 2, cropRect.left + strokeWidth / 2, cropRect.bottom - strokeWidth / 2, borderPaint);//画线
        }

        /**
         * Example on a 1080x1920 view. In horizontal mode the margin is 135 and the width is 810,
         * so the height is 810/0.618 = 1310.7, giving top 304.7 and bottom 1615.3. In vertical
         * mode the margin is 54 and the width is 972, so the height is 600.7, giving top 659.7 and
         * bottom 1260.3.
         */
        @Override
        public final void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            float margin, right, top, bottom;
            if (!activity.vertical) {
                margin = getWidth() * 0.125f;
                right = getWidth() - margin;
                top = (getHeight() - (getWidth() - margin - margin) / 0.618f) / 2;
                bottom = getHeight() - top;
            } else {
                margin = getWidth() * 0.05f;
                right = getWidth() - margin;
                top = (getHeight() - (getWidth() - margin - margin) * 0.618f) / 2;
                bottom = getHeight() - top;
            }
            new StringBuilder().append(getWidth()).append(",getHeight():").append(getHeight()).toString();
            new StringBuilder().append(margin).append(",right:").append(right).append(",top:").append(top).append(",bottom:").append(bottom).toString();

            // The path is reset before the rectangle is added again, so repeated size changes do
            // not stack shapes.
            cropPath.reset();
            cropRect.set(margin, top, right, bottom);
            cropPath.addRoundRect(cropRect, cornerRadius, cornerRadius, Path.Direction.CW);

            // The crop top is passed so the tip text can sit above the window. Only the first call
            // does any work.
            activity.layoutTipsAndButtons((int)cropRect.top);
        }

    }

    /**
     * Background loop that takes frames from frameQueue. On the first frame it computes the
     * expected card region in frame coordinates once. For each frame it asks detectBorder for
     * corners, counts those near the region, updates the overlay and calls recognizeCard on a
     * match. A one-byte array is the stop signal.
     */
    public final class CardDetectThread extends Thread {
        /**
         * Capacity 1; a pending entry is replaced by the newest one. The one-shot
         * callback is re-armed only after the previous frame was taken and processed, so normally
         * at most one frame is pending.
         */
        public ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<byte[]>(1);
        /**
         * The frame size in sensor orientation, written by submitFrame and read by run.
         */
        public int previewWidth;
        public int previewHeight;
        /**
         * Counts consecutive frames whose border scores three or four corners. A frame with a
         * border but fewer corners resets it, and a frame with no border leaves it unchanged.
         */
        public int consecutiveHits = 0;
        public ISBaseScanActivityJH activity;

        public CardDetectThread() {
            activity = ISBaseScanActivityJH.this;
        }

        public static ISBaseScanActivityJH getActivity(CardDetectThread thread) {
            return thread.activity;
        }

        /**
         * Queues a one-byte array, which run treats as the stop signal. The width of -1 leaves the
         * stored frame size alone.
         */
        public final void requestStop() {
            byte[] b = new byte[1];
            submitFrame(b, -1, -1);
        }

        public final void submitFrame(byte[] data, int w, int h) {
            // Only a positive width updates the size, so the stop signal does not overwrite the
            // real frame size.
            if (w > 0){
                this.previewWidth = w;
                this.previewHeight = h;
            }
            frameQueue.clear();
            frameQueue.add(data);
        }

        @Override
        public final void run() {
            byte[] data;
            try {
                float topRatioY = -1, bottomRatioY = -1;
                float leftRatioX = -1, rightRatioX = -1;
                while (true) {
                    // Blocks until a frame or the stop signal arrives.
                    data = frameQueue.take();
                    // Preview frames are far longer than one byte, so length 1 matches only the
                    // array from requestStop.
                    if (data.length == 1) {
                        break;
                    }
                    // Computed on the first frame only. Example for a 1920x1080 frame in
                    // horizontal mode: top = 135, bottom = 945, margin = 810/0.618 = 1310.7, left
                    // = 304.7, right = 1615.3. This is the view's crop window with axes swapped,
                    // because the frame is landscape. In vertical mode the same frame gives top
                    // 54, bottom 1026, left 659.7 and right 1260.3.
                    if (topRatioY < 0) {
                        float offX = previewWidth;
                        if (activity.vertical) {
                            topRatioY = previewHeight * 0.05f;
                            bottomRatioY = previewHeight - topRatioY;
                            float margin = (bottomRatioY - topRatioY) * 0.618f;
                            leftRatioX = (offX - margin) / 2;
                            rightRatioX = offX - leftRatioX;
                        } else {
                            topRatioY = previewHeight * 0.125f;
                            bottomRatioY = previewHeight - topRatioY;
                            float margin = (bottomRatioY - topRatioY) / 0.618f;
                            leftRatioX = (offX - margin) / 2;
                            rightRatioX = offX - leftRatioX;
                        }
                    }

                    // The y band is mirrored across the frame height. With the horizontal example
                    // above, the call receives 304, 135, 1615, 945; the band is symmetric, so the
                    // mirroring does not change it.
                    int[] ret = activity.detectBorder(data, previewWidth, previewHeight,
                            (int) leftRatioX, (int) (previewHeight - bottomRatioY),
                            (int) rightRatioX, (int) (previewHeight - topRatioY));


                    if (ret != null) {
                        for (int i = 0; i < 4; i++) {
                            int l = i << 1;
                            // 交换x/y坐标，转到竖屏方向
                            int j = ret[l];
                            // Each corner (x, y) becomes (previewHeight - y, x), a 90-degree turn
                            // of the landscape frame. Example with a height of 1080: (300, 140)
                            // becomes (940, 300).
                            ret[l] = previewHeight - ret[l + 1];
                            ret[l + 1] = j;
                        }

                        // Expected corners in portrait coordinates. The frame's y bounds become x
                        // and its x bounds become y, so the example gives x from 135 to 945 and y
                        // from 304 to 1615.
                        int tlx = (int)topRatioY;
                        int tly = (int)leftRatioX;
                        int brx = (int)bottomRatioY;
                        int bry = (int)rightRatioX;

                        // One point is scored for each corner within 120 px on both axes of its
                        // expected position. ret[6..7] is checked against top-left, ret[0..1]
                        // against top-right, ret[2..3] against bottom-right and ret[4..5] against
                        // bottom-left.
                        int tls = 0;
                        if (Math.abs(tlx - ret[6]) < 120 && Math.abs(tly - ret[7]) < 120) {
                            tls++;
                        }
                        if (Math.abs(brx - ret[0]) < 120 && Math.abs(tly - ret[1]) < 120) {
                            tls++;
                        }
                        if (Math.abs(brx - ret[2]) < 120 && Math.abs(bry - ret[3]) < 120) {
                            tls++;
                        }
                        if (Math.abs(tlx - ret[4]) < 120 && Math.abs(bry - ret[5]) < 120) {
                            tls++;
                        }

                        boolean matched = false;
                        // Three of four corners is enough. consecutiveHits is at least 1 after the
                        // increment, so the first qualifying frame already counts as matched.
                        if (tls > 2) {
                            consecutiveHits++;
                            matched = consecutiveHits > 0;
                        } else {
                            consecutiveHits = 0;
                        }

                        // The overlay is updated before recognition, so the bracket color shows
                        // the match while recognizeCard runs.
                        getPreviewView(activity).updateBorder(ret, matched);

                        if (matched) {
                            int rec = activity.recognizeCard(data, previewWidth, previewHeight);
                            ISBaseScanActivityJH theAc = activity;
                            // A positive result ends the thread without re-arming the frame
                            // callback.
                            if (rec > 0) {
                                return;
                            } else {
                                // -1, -2 and -3 keep scanning: each posts a task to the UI thread
                                // and then continues to the re-arm below. Only the -1 task does
                                // any work.
                                if (rec == -1) {
                                    theAc.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.closePreviewUI();
                                            theAc.updatePreviewUI(activity.rootLayout, null);
                                        }
                                    });
                                } else if (rec == -2) {
                                    theAc.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    });
                                } else if (rec == -3) {
                                    theAc.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                } else {
                                    // Any other value, including 0, ends the thread just as a
                                    // positive result does.
                                    return;
                                }
                            }
                        }
                    }else{
                        // With no border, the overlay's corners and match flag are cleared.
                        getPreviewView(activity).updateBorder(null, false);
                    }

                    // The callback is re-armed only after this frame is fully handled, so the
                    // camera delivers frames no faster than detection consumes them.
                    requestOneShotPreview(activity);
                }
            } catch (Exception e) {
                // An InterruptedException from take, or any runtime error in the loop, ends the
                // thread after logging.
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the detect thread. The field is read once into a local, so the null check and
     * the call use the same reference even if onPause clears the field in between. A camera
     * released in the meantime throws, and that is logged.
     */
    public static void requestOneShotPreview(ISBaseScanActivityJH ac) {
        Camera c = ac.camera;
        if (c != null) {
            try {
                c.setOneShotPreviewCallback(ac);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isAllScreen(ISBaseScanActivityJH ac) {
        return ac.allScreen;
    }

    /**
     * Lets the detect thread reach the overlay through the preview view.
     */
    public static CardPreviewView getPreviewView(ISBaseScanActivityJH ac) {
        return ac.previewView;
    }

    public static int getColorMatch(ISBaseScanActivityJH ac) {
        return ac.colorMatch;
    }

    public static int getColorNormal(ISBaseScanActivityJH ac) {
        return ac.colorNormal;
    }

    public static String getTips(ISBaseScanActivityJH ac) {
        return ac.tips;
    }

    /**
     * Adds the tip text to the root layout and, when showClose is set, a close button and a torch
     * toggle. Positions depend on the crop top passed in. Vertical mode, and API levels below 11
     * where setRotation does not exist, use upright views; the default mode rotates them 90
     * degrees along the right edge.
     */
    public final void layoutTipsAndButtons(int topRatioY){
        if(tipsLaidOut){
            return;
        }

        tipsView = new TextView(this);
        tipsView.setTextSize(tipsFontSize);
        tipsView.setTextColor(tipsFontColor);
        tipsView.setText(tips);
        final ImageView closeIv = new ImageView(this);
        final ImageView iv = new ImageView(this);
        RelativeLayout.LayoutParams closeParams = null;
        RelativeLayout.LayoutParams flashParams = null;

        if (vertical || Build.VERSION.SDK_INT < 11) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );
            tipsView.setGravity(Gravity.CENTER_HORIZONTAL);
            // -1 is the value of RelativeLayout.TRUE.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            // Places the tip 50dp above the crop window. Example: a crop top of 660 px at density
            // 3 gives a topMargin of 660 - 150 = 510.
            params.topMargin = (int)(topRatioY-50 * getResources().getDisplayMetrics().density);
            rootLayout.addView(tipsView, params);

            float density = getResources().getDisplayMetrics().density;
            if(showClose) {
                try {
                    InputStream is = null;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    // 关闭 是本地资源
                    is = getAssets().open("cui_close.png");
                    Bitmap closeBitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                    closeIv.setImageBitmap(closeBitmap);
                    closeParams = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    closeParams.leftMargin = (int)(20 * density);
                    int width = (int) (30 * density);
                    // The same 30dp value serves as the top margin and as the width and height of
                    // the square close icon.
                    closeParams.topMargin = width;
                    closeParams.width = width;
                    closeParams.height = width;
                    closeIv.setFocusableInTouchMode(false);
                    closeIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    });

                    // 闪光 是本地资源
                    options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    is = getAssets().open("cui_flash.png");
                    Bitmap flashOnBitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                    is = getAssets().open("cui_flash_close.png");
                    Bitmap flashOffBitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                    // Both torch images are required. If either fails to decode, the method
                    // returns before any button is added.
                    if (flashOnBitmap == null) {
                        return;
                    }
                    if (flashOffBitmap == null) {
                        return;
                    }
                    iv.setImageBitmap(flashOffBitmap);
                    flashParams = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    flashParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    flashParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    flashParams.rightMargin = (int)(20 * density);
                    flashParams.bottomMargin = (int)(80 * density);
                    width = (int) (60 * density);
                    flashParams.width = width;
                    flashParams.height = width;
                    iv.setFocusableInTouchMode(false);
                    // Toggles the torch and swaps the icon. isLightOn is kept so onResume can
                    // relight the reopened camera. It does nothing while the camera is closed.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (camera == null) {
                                return;
                            }
                            if (isLightOn) {
                                turnLightOff(camera);
                                iv.setImageBitmap(flashOffBitmap);
                                isLightOn = false;
                            } else {
                                turnLightOn(camera);
                                iv.setImageBitmap(flashOnBitmap);
                                isLightOn = true;
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else{


            // The tip is as wide as the screen and rotated 90 degrees about its center. The
            // negative right margin, 20dp minus half the screen width, pulls that center to 20dp
            // from the right edge. Example: a 1080 px screen at density 3 gives 60 - 540 = -480.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
            int leftMargin = (int) (20 * getResources().getDisplayMetrics().density);
            params.rightMargin = leftMargin - getResources().getDisplayMetrics().widthPixels / 2;
            tipsView.setRotation(90);
            tipsView.setGravity(Gravity.CENTER);
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            rootLayout.addView(tipsView, params);
            float density = getResources().getDisplayMetrics().density;
            if(showClose) {
                try {
                    InputStream is = null;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    // 关闭 是本地资源
                    is = getAssets().open("cui_close.png");
                    Bitmap closeBitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                    if (closeBitmap == null) {
                        return;
                    }
                    closeIv.setImageBitmap(closeBitmap);
                    closeParams = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    closeParams.rightMargin = (int)(20 * density);
                    closeParams.bottomMargin = (int)(30 * density);
                    closeIv.setFocusableInTouchMode(false);
                    closeIv.setRotation(90);
                    closeIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    });

                    // 闪光 是本地资源
                    options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    is = getAssets().open("cui_flash.png");
                    Bitmap flashOnBitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                    is = getAssets().open("cui_flash_close.png");
                    Bitmap flashOffBitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                    if (flashOnBitmap == null) {
                        return;
                    }
                    if (flashOffBitmap == null) {
                        return;
                    }
                    iv.setImageBitmap(flashOffBitmap);
                    flashParams = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    flashParams.addRule(RelativeLayout.ALIGN_TOP, -1);
                    flashParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    flashParams.rightMargin = (int)(20 * density);
                    flashParams.topMargin = (int)(30 * density);
                    iv.setFocusableInTouchMode(false);
                    iv.setRotation(90);
                    // Same toggle as in the vertical branch, with the icon rotated to match the
                    // layout.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (camera == null) {
                                return;
                            }
                            if (isLightOn) {
                                turnLightOff(camera);
                                iv.setImageBitmap(flashOffBitmap);
                                isLightOn = false;
                            } else {
                                turnLightOn(camera);
                                iv.setImageBitmap(flashOnBitmap);
                                isLightOn = true;
                            }
                        }
                    });
                } catch (IOException e) {
                    // Here an asset read error returns before any button is added and before
                    // tipsLaidOut is set, whereas the vertical branch logs the error and
                    // continues.
                    return;
                }
            }
        }

        // Each button is added only if its layout params were built. In the vertical branch, an
        // asset error after the close icon is set up still adds the close button alone.
        if(showClose) {
            if (closeParams != null) {
                rootLayout.addView(closeIv, closeParams);
            }
            if (flashParams != null) {
                rootLayout.addView(iv, flashParams);
            }
        }
        // Marks the layout as done so that later onSizeChanged calls return early.
        tipsLaidOut = true;
    }
}
