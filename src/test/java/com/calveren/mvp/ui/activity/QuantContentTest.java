/*
 * Checks two quant-content lists against the stub server. The analysis screen, for a logged-in
 * member, shows each day's head row over its items, and a member-only item opens its web page. The
 * tutorial list fragment is added to a MainActivity host once per type, and each copy's own
 * adapter is read after its data loads.
 */
package com.calveren.mvp.ui.activity;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.mvp.model.entity.QuantTutorialItemEntity;
import com.calveren.mvp.model.entity.StrategyAnalysisItemEntity;
import com.calveren.mvp.ui.fragment.QuantitativeTutorialListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** Quant content: strategy analyses, each day's head over its text and video items, a member opening a member-only one; tutorials by type. */
public class QuantContentTest extends SecondTestBase {

    @Test
    public void analysesUnderTheirDaysAndAMemberOpensAMembersOne() throws Exception {
        loginAs("13800000002");
        Activity screen = Robolectric.buildActivity(QuantitativeStrategyAnalysisActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Five rows for two days. The item types are 0, 1, 2, 0, 1, and the second day's head is
        // at index 3.
        waitFor(() -> adapter.getData().size() == 5);
        List<Integer> types = new ArrayList<>();
        for (Object row : adapter.getData()) {
            types.add(((StrategyAnalysisItemEntity) row).getItemType());
        }
        assertEquals(List.of(0, 1, 2, 0, 1), types);
        assertEquals("2026-12-13", ((StrategyAnalysisItemEntity) adapter.getData().get(3)).getDay());

        list.measure(0, 0);
        // Laid out 3000 pixels tall so that row 2 is bound; findViewHolderForAdapterPosition gives
        // null for rows not laid out.
        list.layout(0, 0, 1000, 3000);
        // Row 2 is the member-only item. For this member it starts a web screen, checked through
        // the URL in the started intent's extras.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent web = Shadows.shadowOf(screen).getNextStartedActivity();
        assertTrue(web.toString(), web.getExtras().toString().contains(server.base() + "page/analysis-q2"));
    }

    /**
     * Adds a new tutorial fragment of the given type to the host and returns its adapter's data
     * once non-empty. commitNow attaches the fragment at once, so requireView works on the next
     * line. Each call adds one more fragment and reads only that fragment's adapter.
     */
    private static List<?> tutorials(MainActivity host, int type) throws Exception {
        QuantitativeTutorialListFragment fragment = QuantitativeTutorialListFragment.newInstance(type);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) fragment.requireView().findViewById(R.id.recycler_view)).getAdapter();
        waitFor(() -> !adapter.getData().isEmpty());
        return adapter.getData();
    }

    @Test
    public void tutorialsByType() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<?> videos = tutorials(host, 0);
        assertEquals(1, videos.size());
        assertEquals("回测的五个陷阱", ((QuantTutorialItemEntity) videos.get(0)).getTitle());
        // The second type lists two tutorials.
        assertEquals(2, tutorials(host, 1).size());
    }
}
