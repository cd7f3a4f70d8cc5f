/*
 * Tracks open activities in the order addActivity receives them, and the last one is the current
 * page. The finish methods call finish on pages but remove no entries, except finishAll, which
 * clears the list. Each loop that finishes pages walks a copy, so removeActivity called during
 * finish cannot disturb it.
 */
package com.talrevel.stock.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的页面栈
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public static int getActivityCount() {
        return INSTANCE.activities.size();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public boolean contains(Class<? extends Activity> type) {
        for (Activity activity : activities) {
            // Only the exact class matches; a subclass of type does not count.
            if (activity.getClass() == type) {
                return true;
            }
        }
        return false;
    }

    /** 关闭该类型的所有页面 */
    public void finishActivity(Class<? extends Activity> type) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == type) {
                activity.finish();
            }
        }
    }

    public Activity currentActivity() {
        // Returns null when no page is tracked.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** 关闭该类名页面之上的页面（没有该页面时不动） */
    public void finishAbove(String className) {
        // Searches from the top, so only pages above the uppermost match finish, e.g. [Main, A,
        // Main, B] finishes just B.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getName().equals(className)) {
                for (Activity activity : new ArrayList<>(activities.subList(i + 1, activities.size()))) {
                    activity.finish();
                }
                return;
            }
        }
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
