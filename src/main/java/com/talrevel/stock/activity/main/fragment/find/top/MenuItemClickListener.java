/*
 * Turns a tapped home menu icon into an ADLinkData, with the skip type as text, the skip url, and
 * the icon label as title. It then passes that link and the activity to AdLinkHandler, which
 * decides by type how to open it.
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.FindTopData;
import com.talrevel.stock.data.manager.AdLinkHandler;

/**
 * 首页菜单图标的点击：按图标的跳转类型（skiptype）与地址（skipurl）打开，同运营位。
 */
public class MenuItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final Activity activity;

    public MenuItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FindTopData.FindMenu menu = (FindTopData.FindMenu) adapter.getItem(position);
        ADLinkData link = new ADLinkData();
        link.setType(String.valueOf(menu.skiptype));
        link.setUrl(menu.skipurl);
        link.setTitle(menu.text);
        AdLinkHandler.handle(link, activity);
    }
}
