/*
 * Loads a view animation from its resource each time and starts it on the given view at once.
 */
package com.talrevel.stock.tool;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 视图动画：按动画资源播放。
 */
public class AnimationUtil {

    public static void startAnimation(Context context, View view, int animRes) {
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        view.startAnimation(animation);
    }
}
