package app.lib.base.helper;

import android.app.Activity;
import android.view.WindowManager;

/** Screen set-up of web pages: the page resizes above the soft keyboard. */
public class ActivityHelper {
    public static void setup(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
