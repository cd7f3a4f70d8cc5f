package com.talrevel.stock.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.base.network.ServerHost;
import com.talrevel.base.provider.ContextProvider;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.detail.StockDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import server.StubServer;

/**
 * Runs the program under Robolectric from its launcher activity (the one the manifest gives), against the
 * stand-in server: the user grants the runtime permissions; every activity the program starts is created in
 * turn, with the main looper running on real time, until no further screen starts. The launch intent can
 * carry a deep link (uri) and extras (push). texts() gives what the reached screen shows.
 */
public class StartPath {
    public final StubServer server;
    public final List<Activity> started = new ArrayList<>();
    /** Every intent of an own activity started, in order (also those whose class is not in the build). */
    public final List<Intent> intents = new ArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public StartPath(StubServer server) {
        this.server = server;
        System.setProperty(ServerHost.PROPERTY, server.base());
        enableClicks();
    }

    /**
     * ButterKnife's debounced clicks turn themselves back on by a post to the main looper; a test that ended right
     * after such a click took that post with it, and the sandbox keeps the static flag for the next test.
     */
    public static void enableClicks() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The launcher intent of the manifest, with the link and extras given. Two activities are launchers (Splash for
     * its home-screen shortcut); the program's own is the one that also takes its deep links.
     */
    public static Intent launchIntent(String uri, Map<String, String> extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent links = new Intent(Intent.ACTION_VIEW, Uri.parse("talrevel.scheme://")).setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().resolveActivity(links, 0).activityInfo;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(launcher.packageName, launcher.name);
        if (uri != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        }
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                if (e.getValue().matches("-?\\d+") && e.getKey().equals("menuIndex")) {
                    intent.putExtra(e.getKey(), Integer.parseInt(e.getValue()));
                } else {
                    intent.putExtra(e.getKey(), e.getValue());
                }
            }
        }
        return intent;
    }

    /** Starts the launch intent and follows the started activities; answers the screen reached. */
    public Activity run(Intent launch, long waitMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Intent next = launch;
        long quietSince = System.currentTimeMillis();
        while (true) {
            if (next != null) {
                start(next);
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > waitMillis) {
                break;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            next = shadowOf(app).getNextStartedActivity();
            while (next != null && !isOwnActivity(next)) {
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        return current();
    }

    /** The last started activity that is not finishing. */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing()) {
                return started.get(i);
            }
        }
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }

    /** Idles the main looper on real time for the given span. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Idles the main looper on real time until the condition holds; fails after 15 s, with what why tells. */
    public static void waitFor(BooleanSupplier done, Supplier<?> why) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; toast " + ShadowToast.getTextOfLatestToast() + "; " + why.get());
            }
            idle(40);
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, () -> "");
    }

    private boolean isOwnActivity(Intent intent) {
        return intent.getComponent() != null
                && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void start(Intent intent) {
        intents.add(intent);
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("   (started " + intent.getComponent().getClassName() + ": not in the build)");
            return;
        }
        ActivityController<?> controller = Robolectric.buildActivity((Class) type, intent).setup();
        controllers.add(controller);
        started.add((Activity) controller.get());
    }

    /** The next started activity of this class (the ones started before it passed over), or null. */
    public static Intent started(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /** A stock's detail opened the way the program opens it (StockNavigator.openStock), created. */
    public static StockDetailActivity openStock(String innerCode, String code, String name, String market) {
        StockNavigator.currentActivity = null;
        StockNavigator.appContext = RuntimeEnvironment.getApplication();
        StockNavigator.openStock(MarketTypeResolver.getMarketType(market), innerCode, code, name, market);
        return Robolectric.buildActivity(StockDetailActivity.class, started(StockDetailActivity.class)).setup().get();
    }

    /** A stand-in server of its own, the program pointed at it. */
    public static StubServer server() throws IOException {
        StubServer server = StubServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.base());
        return server;
    }

    /** A stand-in server of its own, the program pointed at it, and this user logged in as the login screen keeps him. */
    public static StubServer serverWithUser(String mobile) throws IOException {
        StubServer server = server();
        Application app = RuntimeEnvironment.getApplication();
        ScreenSize.init(app);
        UserManager.init(app);
        logIn(server, mobile);
        return server;
    }

    /** This user logged in as the login screen keeps him: a token the stand-in issued, his user id where it knows him. */
    public static void logIn(StubServer server, String mobile) {
        UserData user = new UserData();
        user.setUserToken(server.state.newToken(mobile));
        if (server.state.users.containsKey(mobile)) {
            user.setUserId(server.state.users.get(mobile).get("userid").getAsString());
        }
        user.setMobile(mobile);
        UserManager.saveUserData(user, RuntimeEnvironment.getApplication());
    }

    /**
     * A stand-in server with no splash ads, set as the server address, with the context provider started (the system
     * starts the manifest's providers; this one hands the context to com.talrevel.base) and no user logged in.
     */
    public static StubServer loggedOutServer() throws IOException {
        StubServer server = server();
        server.state.splashAds = false;
        Robolectric.setupContentProvider(ContextProvider.class, "com.talrevel.stock.contextprovider");
        UserManager.clearLoginState(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Logs the user out and stops a server these started. */
    public static void stopServer(StubServer server) {
        UserManager.clearLoginState(RuntimeEnvironment.getApplication());
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    /** The first view below this one that shows exactly this text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text below this view, hidden ones too, as set. */
    public static List<String> allTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The visible texts of the activity's view tree, then of the dialog showing over it, one a line. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        if (activity != null) {
            collect(activity.getWindow().getDecorView(), out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
