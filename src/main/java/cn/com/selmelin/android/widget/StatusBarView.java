/*
 * Adds no drawing, measuring or state to View; it only passes the two standard constructors
 * through to it.
 */
package cn.com.selmelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
