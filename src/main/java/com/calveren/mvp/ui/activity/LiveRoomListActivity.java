/*
 * Shows a list screen built on the recycler base activity, titled with the big-event-reminder
 * string and backed by a LiveRoomListAdapter. init adds 11dp transparent dividers, so items are
 * separated by blank space. Load-more is turned off. The adapter is created in setUpAdapter and
 * kept in a field. Views are cached by id in a lazily created map, and the screen is opened
 * through a companion that copies optional string params into Intent extras.
 */
package com.calveren.mvp.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calveren.R;
import com.calveren.base.activity.BaseCoroutineRecyclerActivity;
import com.calveren.mvp.ui.adapter.LiveRoomListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import app.presenter.activity.LiveRoomListPresenter;
import com.module.common.util.DimenUtils;
import com.module.mvp.annotation.RequiresPresenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * [直播间列表]
 *
 */
@RequiresPresenter(LiveRoomListPresenter.class)
public  final class LiveRoomListActivity extends  BaseCoroutineRecyclerActivity<LiveRoomListPresenter>  {

    public HashMap viewCache;

    @Override
    public void init() {
        super.init();
        this.toolbarTitle.setText(R.string.s_big_event_reminder);
        // A transparent divider only adds a gap; dp2px turns 11dp into pixels for the current
        // screen density.
        this.getMRecyclerView().addItemDecoration(
                ( new HorizontalDividerItemDecoration
                        .Builder (this.mContext))
                        .size(DimenUtils.dp2px(11.0F))
                        .color(ContextCompat.getColor(this.mContext, R.color.c_transparent))
                        .build()
        );
    }

    @Override
    public void requestData() {
    }

    /**
     * Returning false reports to the base class that this list has no load-more paging.
     */
    @Override
    public boolean getLoadMore() {
        return false;
    }

    @Override
    @NotNull
    public BaseQuickAdapter<?, ?> setUpAdapter() {
        // The adapter is also stored in a field so this class can reach it after the base class
        // takes it.
        this.liveRoomListAdapter = new LiveRoomListAdapter();
        return  liveRoomListAdapter;
    }

    public static final void start(@NotNull AppCompatActivity activity, @Nullable Map<String, String> params) {
        companion.start(activity, params);
    }

    @NotNull
    public static final Companion companion = new Companion();

    public static  final class Companion {
        /**
         * Null params start the activity without extras; each entry's key and value must be
         * Strings for the casts to succeed.
         */
        public final void start(@NotNull AppCompatActivity activity, @Nullable Map<String, String> params) {
            Intent intent = new Intent(activity, LiveRoomListActivity.class);
            if (params != null) {
                Iterator iterator = params.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    intent.putExtra((String) entry.getKey(), (String) entry.getValue());
                }
            }
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean isImmersiveStyle() {
        return true;
    }
    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public  View findCachedView(int id) {
        if(viewCache == null) {
            viewCache = new HashMap();
        }
        // Looks the id up in the cache first and falls back to findViewById; a null result is
        // stored, so that id is searched again on each call.
        View view = (View) this.viewCache.get(id);
        if(view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
    public LiveRoomListAdapter liveRoomListAdapter;
}
