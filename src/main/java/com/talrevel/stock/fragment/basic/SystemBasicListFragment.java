/*
 * Base list fragment for screens hosted by a SystemBasicSubActivity: it builds a
 * PullToRefreshListView in code, styles its inner ListView and forwards pull-down to
 * loadRefreshData, scroll loading to loadMoreData and taps to onItemClicked. On attach it
 * registers itself with the host activity, whose nestedFragmentResponseCallBack is passed on to
 * onNestedDataUpdated for subclasses to override. The views exist only from onCreateView on and
 * are configured in onActivityCreated, so finishRefresh and the load-more toggles should run after
 * those.
 */
package com.talrevel.stock.fragment.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.PullToRefreshListView;

public abstract class SystemBasicListFragment extends Fragment implements SystemBasicActivity.NestedFragmentListener {

    protected SystemBasicSubActivity subActivity;
    protected PullToRefreshListView pullListView;
    protected ListView listView;

    //添加了切换的回调
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SystemBasicSubActivity; any other activity makes this cast throw a
        // ClassCastException, and the registration ties this fragment to that activity's
        // nested-fragment callbacks.
        subActivity  = (SystemBasicSubActivity)getActivity();
        subActivity.addNestedFragmentResponseListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created in code with the container's context, so container must not be null
        // here.
        pullListView = new PullToRefreshListView(container.getContext());
        return pullListView;
    }

    /**
     * Item taps are reduced to their position and passed to the subclass's onItemClicked.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SystemBasicListFragment.this.onItemClicked(position);
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pullListView.setBackgroundColor(subActivity.getResColor(R.color.color_main_bg));
        listView = pullListView.getRefreshableView();
        // setOverScrollMode exists from platform level 9 on, so it is applied only when the
        // reported SDK version allows it.
        if (StringUtils.getSdkVersion() >= 9) {
            listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        }
        listView.setOnItemClickListener(itemClickListener);
        listView.setSelector(R.drawable.functionselector);
        listView.setDivider(subActivity.getBasicDrawable(R.drawable.line));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(subActivity.getResColor(R.color.color_main_bg));
        listView.setCacheColorHint(0);
        listView.setScrollingCacheEnabled(false);
        listView.getDrawingCache(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setFooterDividersEnabled(false);
        // More data is loaded by scrolling to the end rather than by pulling up; disableLoadMore
        // and enableLoadMore toggle this same scroll-load setting.
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setOnRefreshListener(new PullToRefreshBase.RefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRefreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });

        pullListView.setLastUpdatedLabel(StringUtils.getRefreshTime());

    }



    public void finishRefresh(){
        try {
            // Completes both the pull-down and the pull-up state so whichever request was running
            // is closed, then restamps the label; exceptions are printed and swallowed.
            if (pullListView != null){
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                pullListView.setLastUpdatedLabel(StringUtils.getRefreshTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void loadRefreshData();

    protected void disableLoadMore(){
        // pullListView is not null-checked here, so this must be called after onCreateView;
        // finishing first closes any open load before the switch.
        finishRefresh();
        pullListView.setScrollLoadEnabled(false);
    }

    protected void enableLoadMore(){
        finishRefresh();
        pullListView.setScrollLoadEnabled(true);
    }

    protected abstract void loadMoreData();

    @Override
    public void responseErrorCallBack(int requestCode, Exception e) {

    }

    //需要子类复写
    public void onNestedDataUpdated(int nestedFragmentCode, String fragmentId, String otherParams){

    }

    //需要子类复写
    protected abstract void onItemClicked(int position);

    @Override
    public void nestedFragmentResponseCallBack(int nestedFragmentCode, String fragmentId, String otherParams) {
        // The host activity's nested-fragment callback is handed on unchanged to the overridable
        // onNestedDataUpdated.
        onNestedDataUpdated(nestedFragmentCode, fragmentId, otherParams);
    }

}
