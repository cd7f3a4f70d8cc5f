/*
 * Base fragment that places lazily loaded content inside a pull-to-refresh scroll view taken from
 * a fixed layout. initView wires a pull-down to loadRefreshData and a pull-up to loadMoreData,
 * exposes the inner NestedScrollView to subclasses and stamps the last-updated label. Subclasses
 * call finishRefresh when a load ends.
 */
package com.talrevel.stock.fragment.basic;

import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.PullToRefreshScrollView;

public abstract class BaseScrollViewLazyLoadFragment extends BaseLazyLoadFragment {


    protected NestedScrollView nestedScrollView;
    protected PullToRefreshScrollView pullScrollView;

    private View rootLayout;
    private View scrollSpace;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sys_base_scoll;
    }

    @Override
    protected void initView(View view) {

        rootLayout = view.findViewById(R.id.root_layout);
        scrollSpace = view.findViewById(R.id.base_fragment_scroll_space);

        pullScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollView);

        pullScrollView.setOnRefreshListener(new PullToRefreshBase.RefreshListener<ObservableScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                loadRefreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                loadMoreData();
            }
        });


        // Subclasses add their content through nestedScrollView, which is set only after initView
        // has run.
        nestedScrollView = pullScrollView.getRefreshableView();
        pullScrollView.setLastUpdatedLabel(StringUtils.getRefreshTime());
        // setOverScrollMode exists from platform level 9 on, hence the check on the reported SDK
        // version.
        if (StringUtils.getSdkVersion() >= 9) {
            nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    protected abstract void loadRefreshData();

    protected abstract void loadMoreData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void finishRefresh(){
        // Ends the pull-down state and restamps the label; any exception is printed and swallowed
        // so the caller is not interrupted.
        try {
            if (pullScrollView != null){
                pullScrollView.onPullDownRefreshComplete();
                pullScrollView.setLastUpdatedLabel(StringUtils.getRefreshTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
