/*
 * Keeps a process-wide static registry of activities in a Stack, plus a separate currentActivity
 * slot. Callers fill the stack with addActivity and empty it with removeActivity. Lookups, counts
 * and the finish-all or finish-others calls walk the stack from the oldest entry, matching either
 * by equals on an instance or by exact runtime class. The stack is created on the first
 * addActivity, so every reader checks for null first and treats a missing stack as empty. exitApp
 * runs finishAllActivities and then ends the process. getResumedActivity ignores the stack and
 * reads the framework's own activity records through reflection.
 */
package app.util2;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ActivityStack2 {

    /**
     * Null until the first addActivity; its last element is the most recently added activity,
     * which getLastActivity and getTopActivity both return.
     */
    public static Stack<Activity> activityStack;

    /**
     * Changed only through setCurrentActivity; adding, removing or finishing activities here never
     * updates it.
     */
    public static Activity currentActivity;

    public static void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Duplicates are not checked, so adding the same activity twice stores two entries, and
        // one removeActivity call drops only the first of them.
        activityStack.add(activity);
    }

    /**
     * 退到主页
     */
    public static void goHome(AppCompatActivity activity) {
        // ACTION_MAIN with CATEGORY_HOME brings up the launcher; the caller and the stack's
        // activities are not finished or removed.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(intent);
    }

    public static <T> T getLastActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            // Unchecked cast: if T does not match the activity's real type, the ClassCastException
            // appears at the caller's assignment, not here.
            return (T) activityStack.lastElement();
        }
        return null;
    }

    public static void exitApp() {
        exitApp(0);
    }

    public static void exitApp(int status) {
        finishAllActivities();
        // finishAllActivities only asks each activity to finish, and killProcess is called right
        // after; System.exit is reached only if the process is still alive.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(status);
    }

    public static void finishAllActivities() {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                // finish() does not remove the entry, which stays in the stack until
                // removeActivity is called for it.
                activity.finish();
            }
        }
    }

    public static void finishOtherActivities(Activity activity) {
        if (activityStack != null) {
            for (Activity other : activityStack) {
                if (!other.equals(activity)) {
                    other.finish();
                }
            }
        }
    }

    public static void finishOtherActivities(Class activityClass) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                // The comparison is by exact class, so an instance of a subclass of activityClass
                // counts as "other" and is finished.
                if (!activity.getClass().equals(activityClass)) {
                    activity.finish();
                }
            }
        }
    }

    public static <T> T getActivity(Class activityClass) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(activityClass)) {
                    // The scan starts at the oldest entry, so when several instances share the
                    // class the earliest-added one is returned.
                    return (T) activity;
                }
            }
        }
        return null;
    }

    public static int countActivities(Class activityClass) {
        int count = 0;
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(activityClass)) {
                    count++;
                }
            }
        }
        return count;
    }

    public static List<Activity> getActivities() {
        // Returns the stack itself, so changes through the returned list change the registry; null
        // before the first addActivity.
        return activityStack;
    }

    public static <T> T getTopActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            return (T) activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    public static Activity getResumedActivity() {
        Activity activity = null;
        try {
            // The reflection reads ActivityThread's mActivities map and returns the activity of
            // the first record whose paused field is false, in the map's iteration order.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return activity;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static boolean containsActivity(Activity activity) {
        if (activityStack == null) {
            return false;
        }
        if (activityStack.size() == 0) {
            return false;
        }
        boolean flag = false;
        // The loop keeps scanning after a match; the result is the same as stopping at the first
        // equal entry.
        for (Activity other : activityStack) {
            if (other.equals(activity)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean containsActivity(Class activityClass) {
        if (activityStack == null) {
            return false;
        }
        if (activityStack.size() == 0) {
            return false;
        }
        boolean flag = false;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(activityClass)) {
                flag = true;
            }
        }
        return flag;
    }

    public static void removeActivity(Activity activity) {
        if (activityStack == null) return;
        if (activityStack.contains(activity)) {
            // Stack.remove(Object) drops only the first entry equal to the argument.
            activityStack.remove(activity);
        }
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

}
