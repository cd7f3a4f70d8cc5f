/*
 * Static helpers with no state of their own. The empty checks treat the text "null" as empty, and
 * the many alias methods all delegate to the two isEmpty overloads. Decimal arithmetic goes
 * through BigDecimal, and the timestamp helpers cut digit strings by position. Every loadImage
 * overload ends in the six-argument one. Taking a photo pairs createCaptureIntent, which records
 * the target file under "output_path", with getImagePath, which reads that path back or resolves a
 * gallery Uri.
 */
package com.talrevel.stock.tool;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 字符串、列表判空与常用界面小工具（图片加载、拨号、键盘、剪贴板、取图）
 */
public class StringUtils {

    // ---------------------------------------------------------------- 判空

    public static boolean isEmpty(CharSequence str) {
        // Null, zero length and the literal text "null" all count as empty, so a value stringified
        // from a null field is treated as missing.
        return str == null || str.length() == 0 || "null".contentEquals(str);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyList(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean a(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean a(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean containsSpace(String str) {
        // Returns true when any whitespace character, including tabs and newlines, appears
        // anywhere in the string; null gives false.
        return str != null && str.matches(".*\\s.*");
    }

    public static boolean isNumeric(String str) {
        // Accepts one or more ASCII digits and nothing else, so "", "-1" and "1.5" all give false.
        return str != null && str.matches("\\d+");
    }

    /** 11 位、1 开头的手机号 */
    public static boolean isPhoneNumber(String str) {
        // matches needs the whole string to fit, so any prefix or surrounding spaces make the
        // check false.
        return str != null && str.matches("1\\d{10}");
    }

    public static boolean isMobileNumber(String str) {
        return isPhoneNumber(str);
    }

    public static String valueOf(Object value) {
        // Null gives "" rather than the text "null" that String.valueOf would produce.
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Null gives "". Otherwise the string is form-encoded as UTF-8, where a space becomes "+", and
     * on an encoding error the input comes back unchanged.
     */
    public static String encode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * Copies the list by serializing it into memory and reading it back. Every element, and
     * everything it references, must be Serializable, or writeObject throws an IOException. The
     * result shares no objects with src.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(src);
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return (List<T>) in.readObject();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    // ---------------------------------------------------------------- 数值

    public static Double add(double a, double b) {
        // BigDecimal.valueOf works from each double's shortest decimal text, so add(0.1, 0.2)
        // gives 0.3, not the 0.30000000000000004 of plain double addition.
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static Double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * Rounds half up to scale decimals: divide(10, 3, 2) is 3.33 and divide(2, 3, 2) is 0.67. A b
     * of 0 throws ArithmeticException.
     */
    public static double divide(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** value / divisor，保留 scale 位小数，roundingMode 为 BigDecimal 的舍入方式 */
    public static double round(double value, double divisor, int scale, int roundingMode) {
        // value goes through its decimal text first. For example, round(1234.5, 100, 1,
        // BigDecimal.ROUND_HALF_UP) divides to 12.345 and returns 12.3.
        return new BigDecimal(String.valueOf(value)).divide(BigDecimal.valueOf(divisor), scale, roundingMode).doubleValue();
    }

    public static String formatPrice(double price) {
        // Always gives two decimals as plain text: 2.345 gives "2.35" and 2 gives "2.00", and
        // large values never switch to exponent notation.
        return new BigDecimal(String.valueOf(price)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    // ---------------------------------------------------------------- 时间

    public static String getCurrentTime() {
        // A new SimpleDateFormat is made on each call, because instances of that class cannot be
        // shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** 下拉刷新的“上次更新”时间 */
    public static String getRefreshTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** 时间戳为数字串 yyyyMMdd[HHmm[ss]] */
    public static String formatDate(String timestamp) {
        // Null gives "", and anything shorter than eight characters comes back as it was.
        // Otherwise the first eight digits become year-month-day joined by dashes, and any time
        // digits are dropped.
        if (timestamp == null || timestamp.length() < 8) {
            return timestamp == null ? "" : timestamp;
        }
        return timestamp.substring(0, 4) + "-" + timestamp.substring(4, 6) + "-" + timestamp.substring(6, 8);
    }

    public static String formatDateTime(String timestamp) {
        // At least twelve characters are needed to add the hour and minute from positions 8 to 11.
        // Seconds are never shown, and shorter input falls back to the date alone.
        if (timestamp == null || timestamp.length() < 12) {
            return formatDate(timestamp);
        }
        return formatDate(timestamp) + " " + timestamp.substring(8, 10) + ":" + timestamp.substring(10, 12);
    }

    public static String formatMinuteTime(String timestamp) {
        if (timestamp == null || timestamp.length() < 12) {
            return timestamp == null ? "" : timestamp;
        }
        return timestamp.substring(8, 10) + ":" + timestamp.substring(10, 12);
    }

    /** 日期串（同一格式，如 yyyy-MM-dd）first 不晚于 second */
    public static boolean isDateNotAfter(String first, String second) {
        // If either side is empty or missing, the check passes.
        if (isEmpty(first) || isEmpty(second)) {
            return true;
        }
        // Plain string order matches time order only when both strings share the same zero-padded
        // layout.
        return first.compareTo(second) <= 0;
    }

    // ---------------------------------------------------------------- 图片

    public static void loadImage(String url, ImageView imageView, int placeholder) {
        loadImage(url, imageView, placeholder, 0);
    }

    /** width 大于 0 时按该宽度解码 */
    public static void loadImage(String url, ImageView imageView, int placeholder, int width) {
        loadImage(url, imageView, placeholder, width, false, false);
    }

    /** fitCenter：完整显示；noFade：不做渐显 */
    public static void loadImage(String url, ImageView imageView, int placeholder, int width, boolean fitCenter, boolean noFade) {
        if (imageView == null) {
            return;
        }
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so other sizes of the
        // same url are decoded again without a new download.
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);
        // A placeholder of 0 means none. Otherwise the same drawable is also shown when loading
        // fails.
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        if (width > 0) {
            // Glide sizes the decode to fit a width-by-width box, so width is used for both sides.
            request = request.override(width, width);
        }
        if (fitCenter) {
            request = request.fitCenter();
        }
        if (noFade) {
            request = request.dontAnimate();
        }
        request.into(imageView);
    }

    public static void loadImageScaled(String url, ImageView imageView, int placeholder, int width, boolean fitCenter, boolean noFade) {
        loadImage(url, imageView, placeholder, width, fitCenter, noFade);
    }

    public static void displayImage(String url, ImageView imageView, int placeholder) {
        loadImage(url, imageView, placeholder);
    }

    /** circle 为 true 时裁成圆形 */
    public static void loadAvatarImage(String url, ImageView imageView, int placeholder, boolean circle) {
        if (!circle) {
            loadImage(url, imageView, placeholder);
            return;
        }
        Glide.with(imageView.getContext()).load(url).asBitmap().placeholder(placeholder).error(placeholder)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(android.graphics.Bitmap resource) {
                        // The decoded bitmap is made round when it is shown, by wrapping it in a
                        // circular RoundedBitmapDrawable.
                        androidx.core.graphics.drawable.RoundedBitmapDrawable drawable =
                                androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /** 标题后面跟一个小图标 */
    public static void setTitleWithIcon(final TextView textView, final String title, String iconUrl) {
        // The plain title shows at once, and the icon is added only when Glide delivers it.
        textView.setText(title);
        if (isEmpty(iconUrl)) {
            return;
        }
        Glide.with(textView.getContext()).load(iconUrl).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                int size = (int) textView.getTextSize();
                // Scales the icon to the text height and keeps its aspect ratio: a 40×20 icon next
                // to 30px text becomes 60×30. Math.max keeps a zero intrinsic height from dividing
                // by zero.
                resource.setBounds(0, 0, resource.getIntrinsicWidth() * size / Math.max(1, resource.getIntrinsicHeight()), size);
                SpannableStringBuilder sb = new SpannableStringBuilder(title == null ? "" : title);
                sb.append("  ");
                // Two spaces are appended and the image replaces only the last one, so a single
                // space separates title and icon.
                sb.setSpan(new ImageSpan(resource), sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(sb);
            }
        });
    }

    /** 大图浏览 */
    public static void showImages(int position, String[] urls, Context context) {
        Intent intent = new Intent();
        // The viewer is started by class name. It gets the start position under "image_index" and
        // the urls under "image_urls".
        intent.setClassName(context, "com.talrevel.stock.ImagePagerActivity");
        intent.putExtra("image_index", position);
        intent.putExtra("image_urls", urls);
        context.startActivity(intent);
    }

    public static String getImageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "stock" + File.separator + "images";
    }

    public static Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /** 拍照：照片存到 getImageDir 下，路径放在 intent 的 "output_path" */
    public static Intent createCaptureIntent(Context context) {
        File dir = new File(getImageDir());
        dir.mkdirs();
        // The file is named after the current time in milliseconds, so each capture gets its own
        // file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // The same path is stored on this intent, so getImagePath can return it when given this
        // intent back.
        intent.putExtra("output_path", file.getAbsolutePath());
        return intent;
    }

    /** 拍照取 sourceIntent 的 output_path，相册取返回的 Uri 对应的文件路径 */
    public static String getImagePath(Context context, Intent sourceIntent, Intent data) {
        // A camera intent wins: its recorded path is returned even when data is also present.
        if (sourceIntent != null && sourceIntent.hasExtra("output_path")) {
            return sourceIntent.getStringExtra("output_path");
        }
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris, such as gallery content Uris, are resolved through the MediaStore DATA
        // column. Null comes back when the query fails or finds no row, and the cursor is closed
        // in every case.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    // ---------------------------------------------------------------- 视图

    public static int getViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        // Otherwise the view is measured with no limit in either direction, which gives the height
        // its content asks for, even before layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static void setViewLocation(View view, int x, int y) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // With margin params, x and y become the left and top margins, and the right and bottom
        // margins are reset to 0.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(x, y, 0, 0);
            view.setLayoutParams(lp);
        } else {
            // setX and setY keep the offset from the laid-out position as translation.
            view.setX(x);
            view.setY(y);
        }
    }

    // ---------------------------------------------------------------- 键盘

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideKeyboard(activity, focus);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus is requested first, since the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    // ---------------------------------------------------------------- 电话 / 应用 / 剪贴板

    /** 打开拨号盘并填入号码 */
    public static void callPhone(Context context, String phone) {
        if (isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the dialer, and the user still has to start the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void dial(Context context, String phone) {
        callPhone(context, phone);
    }

    public static void call(Context context, String phone) {
        callPhone(context, phone);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws when the package is not installed, and the catch turns that
            // into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launchable activity gives null, and nothing opens.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** 用系统浏览器打开链接 */
    public static void openLink(Context context, String url, String title) {
        if (isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void copyText(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
