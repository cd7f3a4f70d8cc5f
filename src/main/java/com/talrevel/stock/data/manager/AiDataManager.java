package com.talrevel.stock.data.manager;

import android.graphics.Color;

import com.talrevel.stock.data.entity.kotlinData.EventBall;

/**
 * Keeps the watching dashboard's ten limit-up balls (numbered 1-10, larger for the first ones) for
 * the lifetime of the process, so their heights are drawn at random once and stay put until a
 * refresh; active while a dashboard is attached.
 */
public class AiDataManager {

    private static final AiDataManager INSTANCE = new AiDataManager();
    private static final EventBall[] BALLS = new EventBall[10];
    private static boolean firstLoad;
    private static boolean active;

    static {
        for (int i = 0; i < BALLS.length; i++) {
            BALLS[i] = new EventBall(i, 40 - i * 2, 11, String.valueOf(i + 1),
                    Color.parseColor(i < 3 ? "#ff424a" : "#317cec"), 0f, 0f, false);
        }
    }

    public static AiDataManager getInstance() {
        return INSTANCE;
    }

    /** The next limit-up view drawn places the balls anew. */
    public void refresh() {
        active = true;
        firstLoad = false;
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    public static boolean isActive() {
        return active;
    }

    public static EventBall[] getBalls() {
        return BALLS;
    }

    public static boolean isFirstLoad() {
        return firstLoad;
    }

    public static void setIsFirstLoad(boolean loaded) {
        firstLoad = loaded;
    }
}
