package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrevel.stock.R;

/**
 * A hand-made tab strip of one screen (text views with an underline each): selectTab colours the
 * chosen tab's text and shows its line, the others go back to the plain text colour without line.
 */
public class TabStyleManager {
    private static Activity activity;
    private static int[] textIds;
    private static int[] lineIds;

    public static void initTabs(Activity activity, int[] textIds, int[] lineIds) {
        TabStyleManager.activity = activity;
        TabStyleManager.textIds = textIds;
        TabStyleManager.lineIds = lineIds;
    }

    public static void selectTab(int index, int colorRes) {
        if (activity == null) {
            return;
        }
        for (int i = 0; i < textIds.length; i++) {
            TextView text = activity.findViewById(textIds[i]);
            if (text != null) {
                text.setTextColor(ContextCompat.getColor(activity, i == index ? colorRes : R.color.C1));
            }
            View line = i < lineIds.length ? activity.findViewById(lineIds[i]) : null;
            if (line != null) {
                line.setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
