/*
 * Shows the user tab and, on creation, fetches share data with request 799. The result arrives in
 * an anonymous callback that stores the data on MyApplication, records the service phone number
 * through the static accessors and builds a popup with a tap-to-call image. Failures go to
 * NoOpErrorListener, so a failed request leaves no popup and no number. The subscription is added
 * to mDisposables.
 */
package com.talrevel.stock.activity.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.data.entity.kotlinData.ShareEcodeImgUrl;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.TipPopup;
import com.talrevel.stock.util.DisplayUtil;

/**
 * 我的
 * 布局：activity_user_tab
 */
public final class UserTabActivity extends SystemBasicShareActivity {

    private TipPopup tipPopup;

    private String telephone;

    /**
     * Static accessors let the anonymous callbacks read and write telephone.
     */
    public static final String getTelephone(UserTabActivity activity) {
        return activity.telephone;
    }

    public static final void setTelephone(UserTabActivity activity, String telephone) {
        activity.telephone = telephone;
    }

    /**
     * @param savedInstanceState 上次活动的被保存的数据，如果没有，则是null
     *                           初始化activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true while the base class's onCreate
        // runs.
        super.isRegistermMessageStateListener = true;
        super.onCreate(savedInstanceState);
        this.loadShareData();
    }

    /**
     * 设置布局
     */
    @Override
    protected void setLayout() {
        this.setContentView(R.layout.activity_user_tab);
    }

    @Override
    protected void refreshData() {
    }

    private final void loadShareData() {
        mDisposables.add(NetworkRequest.request(
                799,
                null,
                ShareEcodeImgUrl.class,
                (NetworkRequest.ResultCallback) new NetworkRequest.ResultCallback() {
                    @Override
                    public void onResult(Object obj) {
                        handleShareData((ShareEcodeImgUrl) obj);
                    }

                    public final void handleShareData(ShareEcodeImgUrl shareEcodeImgUrl) {
                        // A null result changes nothing: the global share data, the number and the
                        // popup stay as they were.
                        if (shareEcodeImgUrl != null) {
                            MyApplication.getInstance().shareEcodeImgUrl = shareEcodeImgUrl;
                            UserTabActivity.setTelephone(UserTabActivity.this, shareEcodeImgUrl.getServiceTel());
                            UserTabActivity.this.showTipPopup(DisplayUtil.dp(300));
                        }
                    }
                },
                (NetworkRequest.ErrorCallback) NoOpErrorListener.instance));
    }

    public final void showTipPopup(int bottomOffset) {
        // Without a number there is nothing to call, so no popup is built.
        if (StringUtils.isEmpty(this.telephone)) {
            return;
        }
        ImageView ivTel = new ImageView((Context) this);
        ivTel.setImageResource(R.drawable.advice_telphone);
        ivTel.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The number is read again at tap time rather than captured, so the call uses
                // whatever telephone holds then.
                if (!StringUtils.isEmpty(UserTabActivity.getTelephone(UserTabActivity.this))) {
                    StringUtils.callPhone(
                            (Context) UserTabActivity.this,
                            UserTabActivity.getTelephone(UserTabActivity.this));
                }
            }
        }));
        // The popup is tied to this activity, with the caller's offset (300 dp when reached from
        // loadShareData) and the tap-to-call image as its content.
        tipPopup = new TipPopup.TipPopupBuilder()
                .setActivity((Activity) this)
                .setOffset(bottomOffset)
                .setOutsideTouchable(true)
                .setContentView((View) ivTel).build();
    }
}
