/*
 * Shows one of two child pages inside a container it builds in code. The choice is made on first
 * visibility from the app's giveStatus. The container's id is saved so child fragments restored
 * after recreation find their container again.
 */
package com.talrevel.stock.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;

/**
 * 港股（未开户）页：有开户赠股状态（giveStatus 非负）时显示赠股页，否则显示开户进度页
 */
public class HKTotalFragment extends BaseLazyLoadFragment {

    private FrameLayout contentLayout;
    private Fragment currentFragment;
    private static final String KEY_CONTENT_ID = "content_layout_id";

    public static HKTotalFragment newInstance() {
        Bundle args = new Bundle();
        HKTotalFragment fragment = new HKTotalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Unused here, because onCreateView builds the container itself instead of using the base
        // layout.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentLayout = new FrameLayout(inflater.getContext());
        // Reusing the saved id matters because the child manager reattaches restored children by
        // container id; a new id would leave them with no view to attach to.
        int savedId = savedInstanceState != null ? savedInstanceState.getInt(KEY_CONTENT_ID, View.NO_ID) : View.NO_ID;
        contentLayout.setId(savedId != View.NO_ID ? savedId : View.generateViewId());
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return contentLayout;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (contentLayout != null) {
            outState.putInt(KEY_CONTENT_ID, contentLayout.getId());
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Runs once per view, so a giveStatus change while the view lives does not swap the page.
        showPage();
    }

    private void showPage() {
        String giveStatus = MyApplication.getInstance().giveStatus;
        // For example, "2" gives the gift page, while "-1" or null gives the account-opening page.
        boolean givePosition = giveStatus != null && !giveStatus.startsWith("-");
        String tag = givePosition ? "give_position" : "no_account";
        // A child restored under the tag is reused, so a second one is never stacked on top.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = givePosition ? new HKNOAccountGivePositionFragment() : HKNOAccountTradeFragment.newInstance();
            // Runs at once and is allowed even after state has been saved, in which case the add
            // can be lost.
            getChildFragmentManager().beginTransaction().add(contentLayout.getId(), fragment, tag).commitNowAllowingStateLoss();
        }
        currentFragment = fragment;
    }
}
