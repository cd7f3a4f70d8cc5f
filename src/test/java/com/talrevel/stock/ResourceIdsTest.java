/*
 * Checks that numeric resource ids written as literals elsewhere still resolve to the entry names
 * they are meant to name. It runs with the plain Application, so none of the app's own start-up
 * code runs. A failing assertion means the resource table no longer gives those ids those names.
 */
package com.talrevel.stock;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ids that the code writes as numbers name the resources it means. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void literalIdsResolveToTheirNames() {
        // getResourceEntryName throws Resources.NotFoundException for an id with no resource, so
        // an unknown literal fails the test with an exception rather than a name mismatch.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // StockDetailFragment's @OnClick and SubscribeStockDetailFragment's literal
        assertEquals("alertStockBtn", res.getResourceEntryName(2131296558));
        assertEquals("diagnosticStock", res.getResourceEntryName(2131297859));
        assertEquals("marketSwitchBtn", res.getResourceEntryName(2131300282));
        assertEquals("myStockBtn", res.getResourceEntryName(2131300548));
        assertEquals("smartStockBtn", res.getResourceEntryName(2131302397));
        assertEquals("talkStockBtn", res.getResourceEntryName(2131303022));
        assertEquals("tradeBtn", res.getResourceEntryName(2131303522));
        // the values of the checked-in com/norrira/base/R.java
        assertEquals("kl_width", res.getResourceEntryName(0x7f070359));
        assertEquals("textsize_quote_image_info", res.getResourceEntryName(0x7f070450));
        assertEquals("app_name", res.getResourceEntryName(0x7f11004a));
    }
}
