/*
 * Opens a plain web page and calls methods of its window.android bridge directly, as page script
 * would. It then builds the activity each call starts from the started intent. The tests check the
 * promotion page's URL, share button and back button. They also check that a claim-success event
 * posted on RxBus shows a dialog whose tap reloads the page with the user token. Finally, they
 * check that a mobile login without a verification code is refused and reported back on RxBus. One
 * test subscribes this object to RxBus, so tear-down unregisters it before stopping the server.
 */
package com.talrevel.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.fenvalor.xlibkit.rxbus.RxBus;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicVasWebActivity;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The promotion page (QuantTypeWebActivity) and the quant sign-up login a web page's bridge opens. */
@RunWith(RobolectricTestRunner.class)
public class QuantTypeWebActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserManager.init(app);
        server = StartPath.loggedOutServer();
        ScreenSize.init(app);
    }

    @After
    public void tearDown() {
        // Removes this test's RxBus subscription so posts made in a later test cannot add to a
        // list left from an earlier one.
        RxBus.getInstance().unregister(this);
        StartPath.stopServer(server);
    }

    /** A web page of the app; its window.android bridge. */
    private static SystemBasicVasWebActivity bridge(SystemBasicVasWebActivity page) {
        // Returns the object Robolectric's WebView shadow recorded under the name android when the
        // page added its JavaScript interface. The cast means that interface is an instance of the
        // page's own activity type.
        return (SystemBasicVasWebActivity) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android");
    }

    private WebActivity page() {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUrl(server.base() + "pages/open.html");
        return Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("initRequest", request)).setup().get();
    }

    @Test
    public void theProductDetailBridgeOpensThePromotionPageAndBackClosesIt() {
        WebActivity web = page();
        bridge(web).toQuantProductDetail("DK01", "key1");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(QuantTypeWebActivity.class.getName(), next.getComponent().getClassName());
        QuantTypeWebActivity promotion = Robolectric.buildActivity(QuantTypeWebActivity.class, next).setup().get();
        // the product's page (type 2: share, claim, login) for the user
        assertTrue(shadowOf((WebView) promotion.findViewById(R.id.webView)).getLastLoadedUrl()
                .startsWith(server.base() + "h5/appinline/quantify-strategy-guide/index.html?navcode=DK01&usertoken="));
        assertEquals(View.VISIBLE, promotion.findViewById(R.id.titleShareBtn).getVisibility());
        promotion.findViewById(R.id.titleBackBtn).performClick();
        assertTrue(promotion.isFinishing());
    }

    @Test
    public void tappingTheClaimSuccessDialogReloadsThePageWithTheToken() throws Exception {
        WebActivity web = page();
        bridge(web).toQuantProductDetail("DK01", "key1");
        QuantTypeWebActivity promotion = Robolectric.buildActivity(QuantTypeWebActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        WebView view = promotion.findViewById(R.id.webView);
        // A page is loaded first so that the later reload has a URL to reopen with the token
        // appended; the post then raises the claim-success event with argument 0.
        view.loadUrl(server.base() + "h5/claimed.html");
        RxBus.getInstance().post("GET_GOLDSTOCK_SUCCESS_CLOSE", "0");
        StartPath.idle(300);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                promotion.getSupportFragmentManager().findFragmentByTag("dialog");
        // Taps the dialog's background layout, the tap that is expected to trigger the reload
        // checked below.
        dialog.getDialog().findViewById(R.id.dialogLayoutBg).performClick();
        StartPath.idle(300);
        // The last loaded URL doubles as the failure message, so a mismatch shows what was
        // actually loaded.
        assertTrue(shadowOf(view).getLastLoadedUrl(),
                shadowOf(view).getLastLoadedUrl().startsWith(server.base() + "h5/claimed.html?usertoken="));
    }

    @Test
    public void thePagesMobileLoginCarriesNoCodeSoTheLoginIsRefusedAndThePageIsTold() throws Exception {
        List<String> failed = new ArrayList<>();
        // Collects every MOBILE_LOGIN_FAILED value so the test can check that the page is told
        // exactly once, with 0.
        RxBus.getInstance().subscribe(this, "MOBILE_LOGIN_FAILED", (RxBus.Callback<String>) failed::add);
        WebActivity web = page();
        bridge(web).mobileLogin("1001", "2002", "13900000007", 0, 0);
        Intent next = shadowOf(web).getNextStartedActivity();
        ActivityRequestContext request = (ActivityRequestContext) next.getSerializableExtra("initRequest");
        // The bridge is expected to open login with request type 101, carrying the phone it was
        // given.
        assertEquals(101, request.getType());
        assertEquals("13900000007", request.getUserPhone());
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class, next).setup().get();
        until(login::isFinishing);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("0"), failed);
        // The refused login must never reach request 797.
        assertEquals(0, server.count(797));
    }

    /**
     * Polls at most 150 times, idling 100 ms each, so it gives up after about 15 s. It returns
     * without failing, which leaves the assertions after it to catch a condition that never came
     * true.
     */
    private static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            StartPath.idle(100);
        }
    }
}
