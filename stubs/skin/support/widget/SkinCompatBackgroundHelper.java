// Stand-in for skin-support 3.1 (skin.support.widget.SkinCompatBackgroundHelper): remembers the
// background resource a view was inflated with and sets it again on applySkin().
package skin.support.widget;

import android.util.AttributeSet;
import android.view.View;

public class SkinCompatBackgroundHelper {
    private static final int[] BACKGROUND = {android.R.attr.background};
    private final View view;
    private int backgroundResId;

    public SkinCompatBackgroundHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        android.content.res.TypedArray a = view.getContext().obtainStyledAttributes(attrs, BACKGROUND, defStyleAttr, 0);
        try {
            backgroundResId = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }

    public void onSetBackgroundResource(int resId) {
        backgroundResId = resId;
    }

    /**
     * Sets the view's own resource again; skin-support instead takes the drawable from the loaded
     * skin.
     */
    public void applySkin() {
        if (backgroundResId != 0) view.setBackgroundResource(backgroundResId);
    }
}
