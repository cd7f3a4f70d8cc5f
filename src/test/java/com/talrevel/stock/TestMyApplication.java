package com.talrevel.stock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talrevel.stock.start.StartPath;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's application in the tests (robolectric.properties). The sandbox keeps a test's screens after it ends,
 * still resumed: their timers and sockets would go on sending through the request manager, whose answers go to the
 * screen in front in the next test. At each test's end the screens still resumed are paused, as leaving them does;
 * at its start the debounced clicks are on again (StartPath.enableClicks). Shared storage is mounted, as on a phone:
 * without it the account-opening host's folders (AppPaths) would resolve under the machine's own /data.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    private final List<Activity> resumed = new ArrayList<>();

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The second program's JPush receiver is in the one manifest too, and Robolectric registers every manifest
        // receiver; it belongs to the other program (its install, not this one), so it is taken off here.
        for (ShadowApplication.Wrapper receiver : shadowOf(this).getRegisteredReceivers()) {
            if (receiver.getBroadcastReceiver() instanceof com.calveren.push.PushMessageReceiver) {
                unregisterReceiver(receiver.getBroadcastReceiver());
            }
        }
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                resumed.add(activity);
            }

            public void onActivityPaused(Activity activity) {
                resumed.remove(activity);
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void beforeTest(Method method) {
        StartPath.enableClicks();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        for (Activity activity : new ArrayList<>(resumed)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        }
    }
}
