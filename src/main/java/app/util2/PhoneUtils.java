/*
 * Opens the dialer with the number filled in; the user still places the call.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the dialer with a number. */
public class PhoneUtils {
    public static void dial(String phone) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // This flag is required when starting an activity from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
