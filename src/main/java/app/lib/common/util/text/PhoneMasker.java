package app.lib.common.util.text;

/** Hides the middle four digits of an 11-digit phone number. */
public class PhoneMasker {
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
