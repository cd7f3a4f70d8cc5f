/*
 * A web page activity whose behaviour depends on initRequest.getType(). Type 2 subscribes on RxBus
 * to five named events: one closes the page, one reloads it with the current user token, one calls
 * a page script, and two show result dialogs. Type 3 subscribes only to a login event, which
 * reloads the page with the token. Types 1 and 2 show a share button. Each handler removes the
 * sticky event under its own name after acting, and onDestroy unregisters the subscriptions made
 * with this activity.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.talrevel.stock.activity.basic.SystemBasicVasWebActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.pick.PickHelper;
import com.talrevel.stock.tool.ActivityStackManager;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment;
import com.fenvalor.xlibkit.rxbus.RxBus;

/**
 * 推广的H5页面，客户端弹出状态弹窗
 */
public class QuantTypeWebActivity extends SystemBasicVasWebActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (2 == initRequest.getType()) {
            RxBus.getInstance().subscribe(this, "CLOSE_QUANT_GUIDE", new RxBus.Callback<String>() {
                @Override
                public void onEvent(String response) {
                    QuantTypeWebActivity.this.finish();
                    RxBus.getInstance().removeStickyEvent("CLOSE_QUANT_GUIDE", String.class);

                }
            });

            RxBus.getInstance().subscribe(this, "REFRESH_QUANT_GUIDE", new RxBus.Callback<String>() {
                @Override
                public void onEvent(String response) {
                    //更新并刷新
                    url = url.replaceAll("(?<=usertoken=|userToken=)[^\\?\\&#]*", UserManager.getUserToken());
                    webView.loadUrl(url);
                    RxBus.getInstance().removeStickyEvent("REFRESH_QUANT_GUIDE", String.class);
                }
            });

            //手机号登陆失败
            RxBus.getInstance().subscribe(this, "MOBILE_LOGIN_FAILED", new RxBus.Callback<String>() {
                @Override
                public void onEvent(String response) {
                    // Calls the page's invalidVerifyCode() function through a javascript: URL
                    // instead of reloading the page.
                    webView.loadUrl("javascript:invalidVerifyCode()");
                    RxBus.getInstance().removeStickyEvent("MOBILE_LOGIN_FAILED", String.class);
                }
            });

            RxBus.getInstance().subscribe(this, "GET_GOLDSTOCK_SUCCESS_CLOSE", new RxBus.Callback<String>() {
                @Override
                public void onEvent(String response) {
                    RxBus.getInstance().removeStickyEvent("GET_GOLDSTOCK_SUCCESS_CLOSE", String.class);
                    // The event payload is the status string that showStatusDialog uses to choose
                    // its image.
                    showStatusDialog(response);
                }
            });

            RxBus.getInstance().subscribe(this, "GET_SUCCESS_CLOSE", new RxBus.Callback<String>() {
                @Override
                public void onEvent(String response) {
                    RxBus.getInstance().removeStickyEvent("GET_SUCCESS_CLOSE", String.class);
                    //领取成功，去掉状态值，显示弹框
                    refreshState = 0;
                    showClaimSuccessDialog();
                }
            });

            doNothing();

        } else if (3 == initRequest.getType()) {
            RxBus.getInstance().subscribe(this, "MOBILE_LOGIN", new RxBus.Callback<String>() {
                @Override
                public void onEvent(String response) {
                    // Same token replacement and reload as the REFRESH_QUANT_GUIDE handler.
                    url = url.replaceAll("(?<=usertoken=|userToken=)[^\\?\\&#]*", UserManager.getUserToken());
                    webView.loadUrl(url);
                    RxBus.getInstance().removeStickyEvent("MOBILE_LOGIN", String.class);

                }
            });

        }

        titleNameView.setText(initRequest.getMainTitleName());
        titleBackBtn.setOnClickListener(view -> closeOnBack(view));
        // The share button is shown for types 1 and 2, but it only gets a click listener when
        // initRequest has a non-empty id, because onShareClicked sends that id as the shared link.
        if (1 == initRequest.getType() || 2 == initRequest.getType()) {
            titleShareBtn.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(initRequest.getId()))
                titleShareBtn.setOnClickListener(view -> onShareClicked(view));
        }
    }

    /**
     * 后退
     */
    private void closeOnBack(View view) {
        finish();
    }

    private void onShareClicked(View view) {
        String title = initRequest.getTitle();
        String desc = initRequest.getContent();
        String urlStr = initRequest.getId();
        openShare(title, desc, urlStr, ShareTypeEnum.NIVICE_CLASS.getValue(), UserManager.getUserId());
    }


    private void showClaimSuccessDialog() {
        //领取成功
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(this);
        ADLinkData adLink = new ADLinkData();
        final CustomDialogFragment dialog = CustomDialogFragment.Factory.create(adLink, builder);
        if (!dialog.isVisible()) {
            builder.title("领取成功").canceledOnTouchOutside(true).confirmClickListener(view -> {
                onClaimDialogConfirm(view);
            }).dismissListener(new CustomDialogFragment.DismissListener() {
                @Override
                public void onDismiss(CustomDialogFragment dialog) {
                    QuantTypeWebActivity.this.finish();
                    if (PickHelper.Companion.isActive()) {
                        return;
                    } else if (!ActivityStackManager.getInstance().contains(StockDetailActivity.class)) {
                        StockNavigator.openMainPage();
                    }
                }
            });
            builder.setBackgroundResId(R.drawable.getsuccess_web);
            dialog.show(getSupportFragmentManager(), "dialog");
        }

    }

    private void onClaimDialogConfirm(View view) {
        updateUrl(url, 1);
        refresh();

    }

    /**
     * Maps the status to a background image: "-2" and "-3" give web_status_2, "-4" gives
     * web_status_4, and "0", null or any other value keeps getsuccess_web. The title is the same
     * for every status, and dismissing this dialog does nothing, unlike the claim dialog.
     */
    private void showStatusDialog(String status) {
        int imgId = R.drawable.getsuccess_web;
        if ("0".equals(status)) {
            imgId = R.drawable.getsuccess_web;
        } else if ("-2".equals(status) || "-3".equals(status)) {
            imgId = R.drawable.web_status_2;
        } else if ("-4".equals(status)) {
            imgId = R.drawable.web_status_4;
        }
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(this);
        ADLinkData adLink = new ADLinkData();
        final CustomDialogFragment dialog = CustomDialogFragment.Factory.create(adLink, builder);
        if (!dialog.isVisible()) {
            builder.title("领取成功").canceledOnTouchOutside(true).confirmClickListener(view -> {
                onStatusDialogConfirm(view);
            }).dismissListener(new CustomDialogFragment.DismissListener() {
                @Override
                public void onDismiss(CustomDialogFragment dialog) {
                }
            });
            builder.setBackgroundResId(imgId);
            dialog.show(getSupportFragmentManager(), "dialog");
        }

    }

    private void onStatusDialogConfirm(View view) {
        updateUrl(url, 1);
        refresh();
    }

    private void doNothing(){

    }

    /**
     * Appends fromtype, taken from initRequest's exe type, with ? when the URL has no query and
     * with & otherwise. For example, "p.html" with type "x" gives "p.html?fromtype=x", and
     * "p.html?a=1" gives "p.html?a=1&fromtype=x". An empty exe type leaves the URL as it is.
     */
    @Override
    protected void setUrl() {
        url = initRequest.getUrl();
        String fromType = initRequest.getExeType();
        if (!StringUtils.isEmpty(fromType)) {
            if (url.contains("?")) {
                url = url + "&fromtype=" + fromType;
            } else {
                url = url + "?fromtype=" + fromType;
            }
        }
        updateUrl(url, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pick flow is marked inactive only when the activity is finishing, not on every
        // pause.
        if (isFinishing()) {
            PickHelper.Companion.setActive(false);
            Log.i("testqqq", "dds1");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscriptions that onCreate registered under this activity.
        RxBus.getInstance().unregister(this);
    }
}
