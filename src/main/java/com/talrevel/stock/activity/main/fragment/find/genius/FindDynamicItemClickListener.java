/*
 * Handles a tap on a home-feed card in two ways, and only while the fragment is added. If the
 * tapped view carries a String tag, that url opens. Otherwise, for a type 8 card whose data is a
 * JSON object, the liveInfo member is parsed into a LiveInfo and that post opens by its bbs id and
 * title.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.manager.StockNavigator;

/**
 * 首页动态卡片的点击：卡片行带网址（tag，如比赛卡片）时打开该网址；推荐帖子卡片（类型 8）打开该帖子。
 */
class FindDynamicItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final FindDynamicTabFragment fragment;

    FindDynamicItemClickListener(FindDynamicTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tag check runs first, so a tagged view opens its url even when its item is a type 8
        // card.
        if (fragment.isAdded() && view.getTag() instanceof String) {
            StockNavigator.openUrl((String) view.getTag());
        } else if (fragment.isAdded() && adapter.getItem(position) instanceof FindDataNewResponse.FindDataType) {
            FindDataNewResponse.FindDataType item = (FindDataNewResponse.FindDataType) adapter.getItem(position);
            if (item.getType() == 8 && item.getData() instanceof JsonElement && ((JsonElement) item.getData()).isJsonObject()) {
                FindDataNewResponse.LiveInfo post = new com.google.gson.Gson().fromJson(
                        ((JsonElement) item.getData()).getAsJsonObject().get("liveInfo"), FindDataNewResponse.LiveInfo.class);
                // If the liveInfo member is missing, Gson returns null for it and the tap does
                // nothing.
                if (post != null) {
                    StockNavigator.openBbsPost(post.getBbsId(), post.getTitle(), false);
                }
            }
        }
    }
}
