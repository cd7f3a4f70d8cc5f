/*
 * Lazy-loaded list of one user's posts. newInstance stores userId, type and isTrade as arguments,
 * and initView sets up a RecyclerView whose adapter draws from the trends list. onFirstVisible
 * calls requestData, which sends request 51. On reply it replaces trends and refreshes both the
 * adapter and the empty label.
 */
package com.talrevel.stock.find.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.kotlinData.NewTopicData;
import com.talrevel.stock.data.entity.kotlinData.NewTopicDataComment;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.topic.NewTopicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页“动态”页：该用户的帖子（请求 51，type 0 帖子 / 1 交易动态，3 官方），点击打开帖子
 */
public class UserTrendFragment1 extends BaseLazyLoadFragment {
    /**
     * Shared by the adapter and the response callback. It is refilled in place, so the adapter
     * keeps holding the same list object.
     */
    private final List<NewTopicDataComment> trends = new ArrayList<>();
    private BaseQuickAdapter<NewTopicDataComment, BaseViewHolder> adapter;
    private TextView emptyView;

    public static UserTrendFragment1 newInstance(String userId, int type, boolean isTrade) {
        return withArguments(new UserTrendFragment1(), userId, type, isTrade);
    }

    /**
     * Package-visible and generic, so classes extending this fragment get the same arguments and
     * keep their own return type.
     */
    static <F extends UserTrendFragment1> F withArguments(F fragment, String userId, int type, boolean isTrade) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putInt("type", type);
        args.putBoolean("isTrade", isTrade);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_trend;
    }

    @Override
    protected void initView(View view) {
        emptyView = view.findViewById(R.id.emptyView);
        RecyclerView list = view.findViewById(R.id.rvTrend);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row shows the post content and its time. A tap opens the post by its main ID,
        // turned into a string.
        adapter = new BaseQuickAdapter<NewTopicDataComment, BaseViewHolder>(R.layout.item_user_trend, trends) {
            @Override
            protected void convert(BaseViewHolder helper, NewTopicDataComment item) {
                helper.setText(R.id.tvTrendTitle, item.getContent());
                helper.setText(R.id.tvTrendTime, item.getAddTime());
                helper.itemView.setOnClickListener(v -> NewTopicActivity.Companion.start(v.getContext(), String.valueOf(item.getMainID())));
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    public void onFirstVisible() {
        // Data loads the first time the page becomes visible, not when it is created.
        requestData();
    }

    @Override
    public void requestData() {
        // The parameters come from the arguments Bundle, so the fragment must be made through
        // newInstance or withArguments.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userid", getArguments().getString("userId")));
        params.add(new KeyValueData("type", getArguments().getInt("type")));
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        mDisposables.add(NetworkRequest.request(51, params, NewTopicData.class, result -> {
            // clear followed by addAll replaces the rows instead of appending, so calling
            // requestData again refreshes the page. An empty reply shows the empty label.
            trends.clear();
            trends.addAll(result.getData());
            // Uses the adapter and emptyView set in initView, so the request must be made after
            // initView has run.
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(trends.isEmpty() ? View.VISIBLE : View.GONE);
        }));
    }
}
