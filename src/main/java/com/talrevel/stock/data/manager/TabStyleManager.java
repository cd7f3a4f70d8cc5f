/*
 * Keeps one screen's tab text views and underline views in static arrays so that selectTab can
 * recolour them later. initTabs must run first. It looks the views up by id, saves each text
 * view's starting colours, and registers a lifecycle callback that empties the arrays when that
 * activity is destroyed. selectTab then walks the arrays: the chosen index gets the colour
 * resource and a visible line, and every other tab gets its saved colours back and a hidden line.
 * Only one screen's tabs are held at a time, and a new initTabs call replaces the previous set and
 * its callback.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.app.Application;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Underlined tabs of one screen: initTabs takes the tabs' text and line views, selectTab colours the chosen tab's
 * text and shows its line, the others get their first colour back and hide their line.
 */
public class TabStyleManager {
    /**
     * These are parallel arrays indexed by tab position. They are empty until initTabs runs and
     * again after the owning activity is destroyed, so selectTab does nothing in those states.
     */
    private static TextView[] texts = new TextView[0];
    private static View[] lines = new View[0];
    private static ColorStateList[] colors = new ColorStateList[0];
    private static Application.ActivityLifecycleCallbacks callbacks;

    public static void initTabs(final Activity activity, int[] textIds, int[] lineIds) {
        // Uneven id arrays are cut to the shorter one, so 4 text ids and 3 line ids give 3 tabs.
        int n = Math.min(textIds.length, lineIds.length);
        texts = new TextView[n];
        lines = new View[n];
        colors = new ColorStateList[n];
        for (int i = 0; i < n; i++) {
            texts[i] = activity.findViewById(textIds[i]);
            lines[i] = activity.findViewById(lineIds[i]);
            // The colours are captured before any selectTab call, so they are the layout's own
            // colours, used later to undo a highlight. A missing view leaves null here.
            colors[i] = texts[i] == null ? null : texts[i].getTextColors();
        }
        Application app = activity.getApplication();
        // Drops the callback from an earlier initTabs call, so only the latest screen's callback
        // stays registered.
        if (callbacks != null) {
            app.unregisterActivityLifecycleCallbacks(callbacks);
        }
        callbacks = new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) {
                // Only the activity given to initTabs clears the arrays, which drops the
                // references to its views once it is gone.
                if (a == activity) {
                    texts = new TextView[0];
                    lines = new View[0];
                    colors = new ColorStateList[0];
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    callbacks = null;
                }
            }
        };
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    public static void selectTab(int index, int colorRes) {
        // An index outside 0 to length-1, such as -1, highlights nothing: every tab gets its saved
        // colour and a hidden line.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                if (i == index) {
                    texts[i].setTextColor(ContextCompat.getColor(texts[i].getContext(), colorRes));
                } else if (colors[i] != null) {
                    texts[i].setTextColor(colors[i]);
                }
            }
            if (lines[i] != null) {
                // Uses INVISIBLE rather than GONE, so hidden lines keep their space and the tab
                // row does not shift.
                lines[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
