package com.talrevel.stock;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Quote refresh frequency: a tap picks the period of its block and the choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class QuotePeriodActivityTest {

    @Test
    public void aTapSetsTheRefreshPeriodAndItIsKept() {
        ActivityController<QuotePeriodActivity> controller = Robolectric.buildActivity(QuotePeriodActivity.class).setup();
        ListView list = ((PullToRefreshListView) controller.get().findViewById(R.id.refreshListView)).getRefreshableView();
        list.performItemClick(null, 3, 0);   // 2G/3G/4G: 15 s
        list.performItemClick(null, 7, 0);   // WIFI: no refresh
        list.performItemClick(null, 6, 0);   // the WIFI header changes nothing
        MarketTypeResolver.mobilePeriod = -1;
        MarketTypeResolver.wifiPeriod = -1;
        MarketTypeResolver.init(RuntimeEnvironment.getApplication());
        assertEquals(15, MarketTypeResolver.mobilePeriod);
        assertEquals(0, MarketTypeResolver.wifiPeriod);
        controller.pause().stop().destroy();
    }
}
