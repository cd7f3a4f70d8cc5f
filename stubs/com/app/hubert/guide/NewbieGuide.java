// Stand-in for NewbieGuide 2.4 (com.app.hubert.guide.NewbieGuide): shows guide pages once per
// label over an activity: a dimmed layer with holes at the highlighted views and the page's
// layout on top; a tap moves to the next page and after the last one removes the layer.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {
    private static final String PREFS = "NewbieGuide";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }

    public static class Builder {
        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label;
        private boolean alwaysShow;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public void show() {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // This stub keeps one flag per label, so without alwaysShow a label is shown once; the
            // library keeps a count per label and lets setShowCounts allow more showings.
            if (pages.isEmpty() || (!alwaysShow && prefs.getBoolean(label, false))) return;
            prefs.edit().putBoolean(label, true).apply();
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            GuideLayout layout = new GuideLayout(activity, pages);
            decor.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private static class GuideLayout extends FrameLayout {
        private final List<GuidePage> pages;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int index = 0;

        GuideLayout(Context context, List<GuidePage> pages) {
            super(context);
            this.pages = pages;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setOnClickListener(v -> next());
            showPage();
        }

        private void showPage() {
            removeAllViews();
            int layout = pages.get(index).getLayoutResId();
            if (layout != 0) LayoutInflater.from(getContext()).inflate(layout, this, true);
            invalidate();
        }

        private void next() {
            index++;
            if (index >= pages.size()) {
                if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            } else {
                showPage();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB2000000);
            for (HighLight highLight : pages.get(index).getHighLights()) {
                RectF rect = highLight.getRectF(this);
                if (highLight.shape == HighLight.Shape.CIRCLE) {
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2f, clear);
                } else if (highLight.shape == HighLight.Shape.OVAL) {
                    canvas.drawOval(rect, clear);
                } else if (highLight.shape == HighLight.Shape.ROUND_RECTANGLE) {
                    canvas.drawRoundRect(rect, 20, 20, clear);
                } else {
                    canvas.drawRect(rect, clear);
                }
            }
        }
    }
}
