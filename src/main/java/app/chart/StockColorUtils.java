/*
 * Maps signed number strings to market colors and arrow icons, formats signs and percents, masks
 * phone numbers, and keeps three preference-backed settings in static fields. Text containing a
 * minus sign gets the green color, while plus-signed or higher values get the red one. Empty or
 * flat values fall back to c_primary or c_secondary. Setters write the field and PrefsStore
 * together, and loadPrefs copies stored values back, so getters return defaults until it runs.
 */
package app.chart;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;
import androidx.core.content.ContextCompat;

import com.calveren.R;

import app.util2.DateUtils;
import app.util2.NumberUtils;
import app.util2.PrefsStore;

import java.math.BigDecimal;

public class StockColorUtils {
    public static int getGreenColor(Context context) {
        return ContextCompat.getColor(context, R.color.c_green);
    }

    public static int getRedColor(Context context) {
        return ContextCompat.getColor(context, R.color.c_red);
    }

    /**
     * Compares as BigDecimal, so "1.0" and "1" are equal and give 0. "2.5" against "2.4" gives the
     * up arrow. Non-numeric text throws NumberFormatException.
     */
    public static int getCompareArrow(String value, String compareValue) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(compareValue)) {
            return 0;
        }
        int compareTo = new BigDecimal(value).compareTo(new BigDecimal(compareValue));
        if (compareTo == 0) return 0;
        if (compareTo > 0) return R.mipmap.up_arrow;
        return R.mipmap.down_arrow;

    }

    /**
     * Checks minus before plus, so text containing both signs is green. Unsigned text such as
     * "1.2" stays c_primary.
     */
    public static int getChangeColor(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return ContextCompat.getColor(context, R.color.c_primary);
        } else if (data.contains("-")) {
            return getGreenColor(context);
        } else if (data.contains("+")) {
            return getRedColor(context);
        } else {
            return ContextCompat.getColor(context, R.color.c_primary);
        }
    }

    /**
     * Unlike getChangeColor, unsigned text counts as positive, so "1.2" is red.
     */
    public static int getSignColor(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return ContextCompat.getColor(context, R.color.c_primary);
        } else return data.contains("-") ? getGreenColor(context) : getRedColor(context);
    }

    /**
     * Uses the same BigDecimal comparison as getCompareArrow: above compareValue is red, below is
     * green, equal is c_primary.
     */
    public static int getCompareColor(Context context, String value, String compareValue) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(compareValue)) {
            return ContextCompat.getColor(context, R.color.c_primary);
        }
        int compareTo = new BigDecimal(value).compareTo(new BigDecimal(compareValue));
        if (compareTo == 0) {
            return ContextCompat.getColor(context, R.color.c_primary);
        } else if (compareTo > 0) {
            return getRedColor(context);
        } else {
            return getGreenColor(context);
        }
    }

    public static int getPercentColor(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return ContextCompat.getColor(context, R.color.c_secondary);
        } else if (data.contains("-")) {
            return getGreenColor(context);
        } else if (data.contains("+")) {
            return getRedColor(context);
        } else {
            // Unsigned text is parsed without its %, so "0.5%" is red, while "0%" and unparsable
            // text stay c_secondary.
            data = data.replace("%", "");
            try {
                double num = Double.parseDouble(data);
                if (num > 0) {
                    return getRedColor(context);
                } else {
                    return ContextCompat.getColor(context, R.color.c_secondary);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return ContextCompat.getColor(context, R.color.c_secondary);
            }
        }
    }

    /**
     * Wraps with %, so index 5 in a three-color array picks color 2. The index must be
     * non-negative.
     */
    public static int pickArrayColor(Context context, @ArrayRes int arrayRes, int index) {
        int[] colors = context.getResources().getIntArray(arrayRes);
        return colors[index % colors.length];
    }

    public static String stripSigns(String data) {
        return TextUtils.isEmpty(data) ? "" : data.replace("+", "").replace("-", "");
    }

    public static String formatPercent(String data) {
        // Drops plus and % before formatting, then appends % again, so "+1.5%" becomes
        // formatNumber("1.5") + "%". A minus sign is passed through.
        return TextUtils.isEmpty(data) ? "" : NumberUtils.formatNumber(data.replace("+", "").replace("%", "")) + "%";
    }

    /**
     * Keeps the first two and last three characters around five asterisks, so "abcdefghijk" gives
     * "ab*****ijk". Strings of five or fewer characters keep only the first character.
     */
    public static String maskPhone(String phone) {
        return phone.length() <= 5 ? String.format("%s*****", phone.substring(0, 1))
                : String.format("%s*****%s", phone.substring(0, 2), phone.substring(phone.length() - 3));
    }

    public static String addPlusSign(String data) {
        if (TextUtils.isEmpty(data)) return "";

        if (data.contains("-")) {
            return data;
        }

        // Zero is returned unsigned, so "0.00%" stays as is, while "1.2%" becomes "+1.2%".
        if (new BigDecimal(data.replace("%", "")).compareTo(new BigDecimal("0")) == 0) {
            return data;
        }

        return "+" + data;
    }

    /**
     * Captured once when the class loads; no code here updates it.
     */
    public static String defaultDate = DateUtils.getCurrentDate();

    public static String guideVersion = "";
    public static boolean privacyPolicyShown = false;
    public static String lastLoginPhone = "";


    public static String getGuideVersion() {
        return guideVersion;
    }

    public static boolean isPrivacyPolicyShown() {
        return privacyPolicyShown;
    }

    public static String getDefaultDate() {
        return defaultDate;
    }

    public static String getLastLoginPhone() {
        return lastLoginPhone;
    }

    public static void setGuideVersion(String version) {
        guideVersion = version;
        PrefsStore.putString("guide_version", guideVersion);
    }

    public static void setPrivacyPolicyShown(boolean shown) {
        privacyPolicyShown = shown;
        PrefsStore.putBoolean("show_privacy_policy", privacyPolicyShown);
    }

    public static void setLastLoginPhone(String phone) {
        lastLoginPhone = phone;
        PrefsStore.putString("last_login_phone_number", lastLoginPhone);
    }

    /**
     * Keys and defaults match the setters above.
     */
    public static void loadPrefs() {
        guideVersion = PrefsStore.getString("guide_version", "");
        privacyPolicyShown = PrefsStore.getBoolean("show_privacy_policy", false);
        lastLoginPhone = PrefsStore.getString("last_login_phone_number", "");
    }

}
