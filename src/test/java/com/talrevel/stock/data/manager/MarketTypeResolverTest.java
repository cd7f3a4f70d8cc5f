/*
 * Checks MarketTypeResolver's static lookups against fixed market-id strings and bare stock codes,
 * with one test per market family. Each test asserts the type, group, request id and flag answers
 * for a few ids. The class holds no fields and sets nothing up, so the tests share no state and
 * can run in any order. The Robolectric runner with a plain Application gives them an Android
 * environment without starting the program.
 */
package com.talrevel.stock.data.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Market ids and stock codes fall into A-share (0), HK (1) and US (2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketTypeResolverTest {

    @Test
    public void aShareMarkets() {
        // Ids 1, 2, 10 and 11 must all answer alike: type 0, group 0, request id 5 and tradeable,
        // so an id added to the A-share family belongs in this array.
        for (String market : new String[]{"1", "2", "10", "11"}) {
            assertEquals(0, MarketTypeResolver.getMarketType(market));
            assertEquals(0, MarketTypeResolver.getMarketGroup(market));
            assertEquals(5, MarketTypeResolver.getRequestId(market));
            assertTrue(MarketTypeResolver.isTradeable(market));
        }
        // an A-share index is quoted but not traded, and has its own detail request
        assertEquals(0, MarketTypeResolver.getMarketGroup("3"));
        // Id 3 shares group 0 with the ids above but gets request id 6 instead of 5.
        assertEquals(6, MarketTypeResolver.getRequestId("3"));
        // isQuoteOnly and isHsExcluded both hold for id 3; isTradeable is not asserted for it.
        assertTrue(MarketTypeResolver.isQuoteOnly("3"));
        assertTrue(MarketTypeResolver.isHsExcluded("3"));
    }

    @Test
    public void hongKongMarkets() {
        // Type 1 with request id 102, while the A-share ids ask 5 and the US id asks 7.
        assertEquals(1, MarketTypeResolver.getMarketType("5"));
        assertEquals(102, MarketTypeResolver.getRequestId("5"));
        assertTrue(MarketTypeResolver.isHKStock("5"));
        // Ids 5 and 6 are told apart by the two HK predicates: 5 answers isHKStock, and 6 answers
        // isHKIndex but not isHKStock.
        assertTrue(MarketTypeResolver.isHKIndex("6"));
        assertFalse(MarketTypeResolver.isHKStock("6"));
        assertTrue(MarketTypeResolver.isSecondaryMarket("5"));
        assertFalse(MarketTypeResolver.isHSMarket("5"));
    }

    @Test
    public void usMarkets() {
        assertEquals(2, MarketTypeResolver.getMarketType("7"));
        assertEquals(7, MarketTypeResolver.getRequestId("7"));
        assertTrue(MarketTypeResolver.isUsMarket("7"));
        // The single-session flag is true for US id 7 and false for HK id 5, so it cannot be read
        // as simply "not A-share".
        assertTrue(MarketTypeResolver.isSingleSessionMarket("7"));
        assertFalse(MarketTypeResolver.isSingleSessionMarket("5"));
    }

    @Test
    public void stockCodesWithoutMarketId() {
        // resolve takes only a code string, with no market id: 600000 and 000001.SZ give 0, 00700
        // and 0700.HK give 1, and AAPL gives 2. BRK.B also gives 2, so a dot inside a letter code
        // does not make it a suffixed code of another market.
        assertEquals(0, MarketTypeResolver.resolve("600000"));
        assertEquals(0, MarketTypeResolver.resolve("000001.SZ"));
        assertEquals(1, MarketTypeResolver.resolve("00700"));
        assertEquals(1, MarketTypeResolver.resolve("0700.HK"));
        assertEquals(2, MarketTypeResolver.resolve("AAPL"));
        assertEquals(2, MarketTypeResolver.resolve("BRK.B"));
    }

    @Test
    public void otherKindsHaveNoGroup() {
        // Id 14 has type 3, outside the three groups, and getMarketGroup returns -1 for it, so
        // callers that pick by group must handle -1.
        assertEquals(3, MarketTypeResolver.getMarketType("14"));
        assertEquals(-1, MarketTypeResolver.getMarketGroup("14"));
        // Id 20 still has a request id, 146, even though isTradeable is false for it.
        assertEquals(146, MarketTypeResolver.getRequestId("20"));
        assertFalse(MarketTypeResolver.isTradeable("20"));
    }
}
