package com.talrevel.trade.co.common;

import static org.junit.Assert.assertEquals;

import com.calveren.mvp.model.entity.UserInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chart.UserSession;

/** The trade module reads the user through the TradeService it looks up in the router (TradeServiceImpl, registered by the generated init). */
@RunWith(RobolectricTestRunner.class)
public class TradeServiceRouteTest {

    @After
    public void logOut() {
        UserSession.userInfo = null;
    }

    @Test
    public void tradeRequestsCarryTheSessionUser() {
        assertEquals("0", CommonDataProvider.INSTANCE.getAppUserId());

        UserSession.userInfo = new UserInfoEntity("u42", "x9Fq2k", "13800000000", "", "",
                new UserInfoEntity.MemberInfo(0, "", 0, 0, "", "", "", "", "", new java.util.ArrayList<>(), new java.util.ArrayList<>()));

        assertEquals("u42", CommonDataProvider.INSTANCE.getAppUserId());
        assertEquals("x9Fq2k", CommonDataProvider.INSTANCE.getAuthToken());
    }
}
