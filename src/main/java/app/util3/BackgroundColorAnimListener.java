/*
 * Gives a view a solid background color for the run of an Animation: the color is applied when the
 * animation starts and replaced with transparent when it ends, while repeats leave it as is.
 */
package app.util3;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

public class BackgroundColorAnimListener implements Animation.AnimationListener {

    public View view;

    public int color;

    public BackgroundColorAnimListener(View view, int color) {
        this.view = view;
        this.color = color;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setBackgroundColor(color);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
