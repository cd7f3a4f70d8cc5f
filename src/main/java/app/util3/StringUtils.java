/*
 * Wraps the stock tool's StringUtils under the names the trade callers use. It adds a regex check,
 * a URL query test and a helper that ends text input.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

/**
 * The trade module's string helpers: they hand over to com.talrevel.stock.tool.StringUtils, under
 * the names the trade callers use.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return com.talrevel.stock.tool.StringUtils.isEmpty(text);
    }

    public static boolean isEmptyList(java.util.Collection<?> list) {
        return com.talrevel.stock.tool.StringUtils.isEmptyList(list);
    }

    public static boolean containsSpace(String str) {
        return com.talrevel.stock.tool.StringUtils.containsSpace(str);
    }

    /**
     * The sum comes back as a boxed Double computed by the stock tool.
     */
    public static Double add(double a, double b) {
        return com.talrevel.stock.tool.StringUtils.add(a, b);
    }

    public static Double subtract(double a, double b) {
        return com.talrevel.stock.tool.StringUtils.subtract(a, b);
    }

    /**
     * The order test is delegated to the stock tool; isDateInOrder and isNotAfter below both call
     * it.
     */
    public static boolean isDateNotAfter(String first, String second) {
        return com.talrevel.stock.tool.StringUtils.isDateNotAfter(first, second);
    }

    public static void callPhone(Context context, String phone) {
        com.talrevel.stock.tool.StringUtils.callPhone(context, phone);
    }

    public static void hideKeyboard(Context context, android.view.View view) {
        com.talrevel.stock.tool.StringUtils.hideKeyboard(context, view);
    }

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
        return com.talrevel.stock.tool.StringUtils.isMobileNumber(str);
    }

    public static boolean matches(String value, String regex) {
        // Null fails, and matches needs the whole string to fit, so matches("abc", "b") is false.
        return value != null && value.matches(regex);
    }

    public static boolean hasParameter(String url, String name) {
        // An empty url or name answers false before any parsing.
        if (isEmpty(url) || isEmpty(name)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto: would make getQueryParameter throw, so they answer false. A
        // parameter that is present but empty, as in "?a=", returns "" and counts as present.
        return uri.isHierarchical() && uri.getQueryParameter(name) != null;
    }

    /**
     * Alias of hideKeyboard for callers holding a plain context.
     */
    public static void hideSoftKeyboard(Context context, View editText) {
        hideKeyboard(context, editText);
    }

    public static void hideSoftInput(Activity activity, View editText) {
        hideKeyboard(activity, editText);
    }

    /** Ends the input into editText: the keyboard closes and the field loses focus. */
    public static void finishInput(Activity activity, View editText) {
        // The keyboard is hidden before focus is cleared; a null field skips only the focus step.
        hideKeyboard(activity, editText);
        if (editText != null) {
            editText.clearFocus();
        }
    }
}
