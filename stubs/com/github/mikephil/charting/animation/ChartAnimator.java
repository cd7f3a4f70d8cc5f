// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.animation.ChartAnimator): animation phases (the stand-in draws at full phase).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
