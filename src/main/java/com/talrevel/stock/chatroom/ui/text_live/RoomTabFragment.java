package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrevel.stock.chatroom.common.fragment.TFragment;

/**
 * A page of the room's tab strip. Its view is its own layout (getLayoutId) or else the layout of the RoomTab it
 * was made for (argument "roomTabIndex"); initData and onContentReady run once the view is there, onLazyLoad
 * when the page is first shown.
 */
public abstract class RoomTabFragment extends TFragment {

    public static final String TAB_INDEX = "roomTabIndex";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0 && getArguments() != null) {
            RoomTab tab = RoomTab.fromTabIndex(getArguments().getInt(TAB_INDEX, -1));
            layoutId = tab == null ? 0 : tab.layoutId;
        }
        if (layoutId == 0) {
            return new FrameLayout(inflater.getContext());
        }
        rootView = inflater.inflate(layoutId, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        onContentReady();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        onLazyLoad();
    }

    protected void initData() {
    }

    protected void onContentReady() {
    }

    public void onLazyLoad() {
    }
}
