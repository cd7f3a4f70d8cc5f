package app.util3;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

/**
 * The trade module's string helpers: the shared ones come from com.talrevel.stock.tool.StringUtils,
 * the few its callers name differently are added here.
 */
public class StringUtils extends com.talrevel.stock.tool.StringUtils {

    public static boolean isEmptyText(CharSequence text) {
        return isEmpty(text);
    }

    /** Dates in the same "yyyy-MM-dd" form: true when first is not after second. */
    public static boolean isDateInOrder(String first, String second) {
        return isDateNotAfter(first, second);
    }

    public static boolean isNotAfter(String first, String second) {
        return isDateNotAfter(first, second);
    }

    public static boolean isMobile(String str) {
        return isMobileNumber(str);
    }

    public static boolean matches(String value, String regex) {
        return value != null && value.matches(regex);
    }

    public static boolean hasParameter(String url, String name) {
        if (isEmpty(url) || isEmpty(name)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() && uri.getQueryParameter(name) != null;
    }

    public static void hideSoftKeyboard(Context context, EditText editText) {
        hideKeyboard(context, editText);
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        hideKeyboard(activity, editText);
    }

    /** Ends the input into editText: the keyboard closes and the field loses focus. */
    public static void finishInput(Activity activity, EditText editText) {
        hideKeyboard(activity, editText);
        if (editText != null) {
            editText.clearFocus();
        }
    }
}
