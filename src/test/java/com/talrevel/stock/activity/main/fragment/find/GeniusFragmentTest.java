/*
 * Runs the app from its launch screen against a logged-out StubServer and checks the home tab. It
 * covers the post feed and its paging, an empty feed, the banner, header shortcuts, a server popup
 * and a strategy remind. It also checks the news page: its day order, end of list, pull to refresh
 * and image sharing. Tests change server.state.seed before start(), so the app's first requests
 * see the seeded posts, popups and reminds. Helpers find the feed and news lists by fragment type
 * and scan showing dialogs for texts and views. Intent queues are drained before a tap so that the
 * next read returns the intent that tap started.
 */
package com.talrevel.stock.activity.main.fragment.find;

import static com.talrevel.stock.start.StartPath.allTexts;
import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.fragment.find.genius.FindDynamicTabFragment;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.StubServer;

/** The home tab from the start: its feed (509) pages through the stand-in's posts; its banners open their links. */
@RunWith(RobolectricTestRunner.class)
public class GeniusFragmentTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StartPath.loggedOutServer();
    }

    @After
    public void stopServer() {
        StartPath.stopServer(server);
    }

    /**
     * Launches the app from its launch intent; each test calls this once, after any seeding.
     */
    private Activity start() throws Exception {
        return new StartPath(server).run(StartPath.launchIntent(null, null), 1500);
    }

    /**
     * Looks inside the home fragment's children for the feed page whose view exists, and throws
     * AssertionError when there is none.
     */
    private static RecyclerView feed(Activity main) {
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof GeniusFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof FindDynamicTabFragment && page.getView() != null) {
                        return page.getView().findViewById(R.id.recyclerView);
                    }
                }
            }
        }
        throw new AssertionError("no home feed");
    }

    private void seedPosts(int count) {
        // Empties the seeded array in place, one element at a time, so the server's own seed
        // object is changed rather than replaced.
        JsonArray posts = server.state.seed.getAsJsonArray("posts");
        while (posts.size() > 0) {
            posts.remove(0);
        }
        // Ids run from 1 to count, so the highest id is the newest post.
        for (int i = 1; i <= count; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("id", String.valueOf(i));
            post.addProperty("userid", "10001");
            post.addProperty("title", "帖子" + i);
            post.addProperty("content", "内容" + i);
            posts.add(post);
        }
    }

    @Test
    public void feedShowsPostsNewestFirstAndPagesOnScrolling() throws Exception {
        seedPosts(25);
        Activity main = start();
        waitFor(() -> StartPath.texts(main).contains("帖子25"));
        RecyclerView feed = feed(main);
        // Only one request counted under 509 fills the first page.
        assertEquals(1, server.count(509));
        // the hot-stock card, 20 posts, the load-more row
        assertEquals(22, feed.getAdapter().getItemCount());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // Position 0 is the hot-stock card, so position 1 is the newest post, id 25.
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.talrevel.stock.topic.NewTopicActivity", post.getComponent().getClassName());
        assertEquals("25", ((ActivityRequestContext) post.getSerializableExtra("initRequest")).getMid());

        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        // Scrolling to the load-more row asks for the next page, and the 5 remaining posts take
        // the 22 items to 27.
        waitFor(() -> feed.getAdapter().getItemCount() >= 27);
        // The next page is asked for from the oldest post already shown: 25 down to 6 is 20 posts,
        // so boundaryId is 6.
        assertEquals("6", lastParams(509).get("boundaryId"));
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        StartPath.idle(300);
        // A further scroll has to keep post 1, the oldest, shown.
        assertTrue(StartPath.texts(main).contains("帖子1"));
    }

    @Test
    public void emptyFeedListsNothingAndAsksOnce() throws Exception {
        seedPosts(0);
        // Clearing stocks removes the hot-stock card too, so the adapter has no items at all.
        server.state.stocks.clear();
        Activity main = start();
        waitFor(() -> server.count(509) == 1);
        StartPath.idle(500);
        RecyclerView feed = feed(main);
        assertEquals(0, feed.getAdapter().getItemCount());
        // The idle shows that an empty answer does not trigger a second request.
        assertEquals(1, server.count(509));
    }

    @Test
    public void bannerShowsOnlyRunningAdsAndTapOpensItsLink() throws Exception {
        Activity main = start();
        waitFor(() -> server.count(779) > 0);
        View banner = main.findViewById(R.id.bannerView);
        // Waits until the banner sits on its first page and its pager has child views to tap.
        waitFor(() -> ((com.bigkoo.convenientbanner.ConvenientBanner<?>) banner).getCurrentItem() == 0
                && ((android.view.ViewGroup) ((android.view.ViewGroup) banner).getChildAt(0)).getChildCount() > 0);
        // The banner's first child is its ViewPager.
        androidx.viewpager.widget.ViewPager pages = (androidx.viewpager.widget.ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        // the 2025 ad has ended: one page
        assertEquals(1, pages.getAdapter().getCount());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // Tapping the page opens the ad's link in the web screen.
        pages.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.talrevel.stock.WebActivity", opened.getComponent().getClassName());
        // The relative link is joined to the server base.
        assertEquals(server.base() + "page/school",
                ((ActivityRequestContext) opened.getSerializableExtra("initRequest")).getUrl());
    }

    @Test
    public void newsTabListsTheNewsByDayNewestFirst() throws Exception {
        Activity main = start();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.bottomPager)).setCurrentItem(1);
        waitFor(() -> StartPath.texts(main).contains("白酒板块早盘走弱"));
        List<String> texts = StartPath.texts(main);
        // Each day's heading comes before its items, and the newer day comes first.
        assertTrue(texts.indexOf("2026-12-15") < texts.indexOf("白酒板块早盘走弱"));
        assertTrue(texts.indexOf("白酒板块早盘走弱") < texts.indexOf("2026-12-14"));
        assertTrue(texts.indexOf("2026-12-14") < texts.indexOf("创业板指尾盘走强"));
    }

    /** An empty older page ends the news list: its foot says so and no more 534 is sent until a pull. */
    @Test
    public void newsListEndsAtItsFootAndAsksAgainOnlyOnAPull() throws Exception {
        Activity main = start();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.bottomPager)).setCurrentItem(1);
        // Opening the page asks for the first page and one older page.
        waitFor(() -> server.count(534) >= 2);
        int asked = server.count(534);
        // The idle gives the list time to ask again if it were going to.
        StartPath.idle(1000);
        // the first page and one empty older page
        assertEquals(2, asked);
        RecyclerView news = newsList(main);
        // The foot shows its end text and no loading text.
        assertTrue(StartPath.find(news, "没有更多数据").isShown());
        assertTrue(!StartPath.find(news, "正在加载...").isShown());
        assertEquals(asked, server.count(534));
        // autoRefresh returns true when the pull starts.
        assertTrue(((com.scwang.smart.refresh.layout.SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh());
        // The pull sends two more requests.
        waitFor(() -> server.count(534) == asked + 2);
        StartPath.idle(1000);
        // Still exactly two more after idling. The stream below skips the asked requests sent
        // before the pull, so findFirst gives the pull's own request.
        assertEquals(asked + 2, server.count(534));
        // the pull asks the first page again
        assertEquals("0", server.received().stream().filter(r -> r.path.equals("/request/534"))
                .skip(asked).findFirst().get().params.get("id"));
    }

    @Test
    public void aNewsItemIsSharedAsAnImageOfItsTimeAndText() throws Exception {
        Activity main = start();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.bottomPager)).setCurrentItem(1);
        waitFor(() -> StartPath.texts(main).contains("白酒板块早盘走弱") && server.count(799) > 0);
        RecyclerView news = newsList(main);
        View item = null;
        for (int i = 0; i < news.getChildCount(); i++) {
            // Keeps the first child showing the headline, so later matches do not replace it.
            item = item == null && allTexts(news.getChildAt(i)).contains("白酒板块早盘走弱") ? news.getChildAt(i) : item;
        }
        item.findViewById(R.id.tv_share).performClick();
        // The share sheet is a dialog, and its option button is found by text.
        waitFor(() -> button("微信") != null);
        // the image is drawn from the share layout, filled with the item's text
        assertEquals("白酒板块早盘走弱", ((android.widget.TextView) main.findViewById(R.id.share_news_content)).getText().toString());
        // the picture goes to the media store (Robolectric's resolver keeps what is written) and on to the chooser
        java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();
        android.net.Uri stored = android.net.Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // Insert ids are set so that the insert sharing makes yields the uri built above, and the
        // registered stream then collects the picture's bytes.
        shadowOf(main.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(main.getContentResolver()).registerOutputStream(stored, image);
        // Drains what main has started so far, so the next read is the share's chooser.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        button("微信").performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The chooser carries the share intent as its EXTRA_INTENT.
        Intent sent = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", sent.getType());
        assertEquals(stored, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        android.graphics.Bitmap shared = android.graphics.BitmapFactory.decodeByteArray(image.toByteArray(), 0, image.size());
        // The image is as wide as the screen and has a nonzero height.
        assertEquals(com.talrevel.stock.data.manager.ScreenSize.screenWidth, shared.getWidth());
        assertTrue(shared.getHeight() > 0);
    }

    @Test
    public void headerShortcutsOpenSearchLoginAndTheUserCentre() throws Exception {
        Activity main = start();
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains earlier intents so each assert reads the one its own tap started.
        while (app.getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.title_search_tv_layout).performClick();
        assertEquals("com.talrevel.stock.LocalSearchActivity", app.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tvLogin).performClick();
        assertEquals("com.talrevel.stock.LoginNewActivity", app.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.userTabIcon).performClick();
        // The user icon switches the main screen to tab 4 instead of starting another screen.
        assertEquals(4, ((com.talrevel.stock.activity.main.MainActivity) main).getCurrentTab());
    }

    @Test
    public void serverPopupShowsItsImageAndATapOpensItsLink() throws Exception {
        JsonObject popup = new JsonObject();
        popup.addProperty("bannerID", "51");
        popup.addProperty("title", "新春礼包");
        popup.addProperty("type", "0");
        popup.addProperty("url", "/page/gift");
        popup.addProperty("displayContent", "/img/gift.png");
        popup.addProperty("begin", "2026-01-01 00:00:00");
        popup.addProperty("end", "2099-12-31 23:59:59");
        // The popup is added to the seed before start(), so the home's first popup request returns
        // it.
        server.state.seed.getAsJsonObject("home").getAsJsonArray("popups").add(popup);
        start();
        // the privacy agreement shows first and holds back the server popups until the user agrees
        waitFor(() -> button("继续使用") != null);
        button("继续使用").performClick();
        // With the agreement answered, the wait holds until the popup's image view meets
        // popupImage's checks.
        waitFor(() -> popupImage() != null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        popupImage().performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The popup's relative url is joined to the server base, as the banner's is.
        assertEquals(server.base() + "page/gift",
                ((ActivityRequestContext) opened.getSerializableExtra("initRequest")).getUrl());
    }

    /**
     * Keeps the last news fragment found among every tab's children, and returns null when there
     * is none.
     */
    private static RecyclerView newsList(Activity main) {
        RecyclerView news = null;
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                news = page instanceof com.talrevel.stock.activity.main.fragment.find.find24h.Dynamic24HFragment
                        ? page.getView().findViewById(R.id.recyclerView) : news;
            }
        }
        return news;
    }

    /** A view of a showing dialog with this text, or null. */
    private static View button(String text) {
        // Checks showing dialogs in order and returns the first view whose text matches.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                java.util.ArrayList<View> found = new java.util.ArrayList<>();
                d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty()) {
                    return found.get(0);
                }
            }
        }
        return null;
    }

    /** The image of the server popup showing, or null. */
    private static View popupImage() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            View image = d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(R.id.dialogLayoutBg) : null;
            // Only a visible image with a tag set counts, so the wait holds until the view has
            // been tagged.
            if (image != null && image.getVisibility() == View.VISIBLE && image.getTag() != null) {
                return image;
            }
        }
        return null;
    }

    @Test
    public void positionChangesOfSubscribedStrategiesShowOnceLoggedIn() throws Exception {
        JsonObject strategy = new JsonObject();
        strategy.addProperty("courseid", "4");
        strategy.addProperty("strategyid", "4");
        strategy.addProperty("strategyname", "趋势跟踪");
        JsonArray buy = new JsonArray();
        buy.add("宁德时代");
        strategy.add("buystocks", buy);
        JsonArray strategies = new JsonArray();
        strategies.add(strategy);
        JsonObject remind = new JsonObject();
        remind.addProperty("title", "1个策略调仓");
        remind.addProperty("lastmodifiedtime", "2026-12-14 15:00");
        remind.add("strategies", strategies);
        // Reminds are keyed by the phone the test logs in with.
        server.state.seed.getAsJsonObject("home").getAsJsonObject("reminds").add("13800000000", remind);
        // Logs in before start(), so the app starts in a logged-in state.
        StartPath.logIn(server, "13800000000");
        // agreed already: the agreement dialog would close every popup, the remind among them, when it shows
        SharedPreferencesManager.putString(RuntimeEnvironment.getApplication(), "PRIVATE_AGREEMENT_ID", "3");
        // the promotion (843) seen already: shown after the remind, it would close it as well
        SharedPreferencesManager.putInt(RuntimeEnvironment.getApplication(), "NIUCHE_DIALOG", 1);
        start();
        // Waits for the remind dialog's title before checking its strategy name.
        waitFor(() -> shown("1个策略调仓"));
        assertTrue(shown("趋势跟踪"));
    }

    /** A text of a showing dialog. */
    private static boolean shown(String text) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog counts only while it is showing and has a window.
            if (d.isShowing() && d.getWindow() != null && allTexts(d.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private java.util.Map<String, String> lastParams(int id) {
        List<StubServer.Received> all = server.received();
        // Scans from the end so the newest request with that id wins, and throws when there is
        // none.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals("/request/" + id)) {
                return all.get(i).params;
            }
        }
        throw new AssertionError("no request " + id);
    }
}
