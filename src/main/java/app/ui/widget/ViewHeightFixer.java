/*
 * attachTo wraps the first child of the activity's content frame, and the constructor registers a
 * global layout listener that runs updateHeight on every pass. updateHeight sets the height only
 * when it changed, so the layout it requests settles instead of repeating.
 */
package app.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 布局变化时把内容视图高度调整为窗口可见区域的底部位置
 * 仅在 Android SDK >= 23 时生效
 */
public class ViewHeightFixer {
    public ViewGroup.LayoutParams layoutParams;
    public View contentView;

    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    public int previousHeight;

    public ViewHeightFixer(View contentView){
        // Returning early leaves every field null and registers no listener.
        if(contentView==null|| Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
            return;
        this.contentView=contentView;

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        handleLayoutChange(ViewHeightFixer.this);
                    }
                }
        );
        this.layoutParams=contentView.getLayoutParams();
    }

    private void updateHeight(){
        int currentHeight=getVisibleHeight();
        if(currentHeight!=previousHeight){
            layoutParams.height=currentHeight;
            contentView.requestLayout();
            previousHeight=currentHeight;
        }
    }

    private int getVisibleHeight(){
        Rect rect=new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // This is a bottom coordinate, not a height; e.g. it drops from 1920 to 1200 while an
        // on-screen keyboard covers the lower part of the window.
        return rect.bottom;
    }

    public static void handleLayoutChange(ViewHeightFixer viewHeightFixer) {
        viewHeightFixer.updateHeight();
    }

    public static void attachTo(Activity activity){
        FrameLayout content= (FrameLayout) activity.findViewById(android.R.id.content);
        // The instance is not stored; the registered listener keeps it reachable.
        new ViewHeightFixer(content.getChildAt(0));
    }
}
