package app.util2;

import android.content.Context;

/** Application context of the second program (set by com.calveren.App through AppContext.init). */
public class AppUtils {
    public static Context getAppContext() {
        return AppContext.getContext();
    }
}
