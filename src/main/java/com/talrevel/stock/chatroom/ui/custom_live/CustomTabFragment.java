/*
 * Tab that shows a web page by inflating a container layout and placing a CustomWebFragment, built
 * from the "url" argument, into it as a child fragment; the base class hooks are left empty
 * because onCreateView does all the work.
 */
package com.talrevel.stock.chatroom.ui.custom_live;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;

/**
 * 类描述:自定义web类型的tab
 */
public class CustomTabFragment extends RoomTabFragment {

    private CustomWebFragment customWebFragment;


    @Override
    protected int getLayoutId() {
        // Zero is returned because onCreateView inflates chat_custom_tab_layout directly.
        return 0;
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.chat_custom_tab_layout, container, false);
        // The fragment's arguments must hold a "url" string; it is passed unchanged to the child
        // web fragment.
        customWebFragment = CustomWebFragment.newInstance(this.getArguments().getString("url"));
        // commitAllowingStateLoss lets the transaction commit even after state was saved,
        // accepting that it may be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContent, customWebFragment).commitAllowingStateLoss();
        return v;
    }

}
