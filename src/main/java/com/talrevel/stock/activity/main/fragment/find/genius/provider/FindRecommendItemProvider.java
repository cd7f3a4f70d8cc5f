/*
 * Fills view type 8 cards from the liveInfo object inside the item's JSON. When liveInfo is
 * missing or is not an object, the top-level fields are read instead. Any field that is absent or
 * not a plain value shows as blank text.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.manager.StockNavigator;

/**
 * Recommended post card (view type 8): the post (liveInfo) with title, summary, time and
 * counters; a tap opens the post.
 */
public class FindRecommendItemProvider extends FindCardProvider {
    @Override
    public int viewType() {
        return 8;
    }

    @Override
    public int layout() {
        return R.layout.item_find_recommand_bbs;
    }

    @Override
    protected String nested() {
        return "liveInfo";
    }

    @Override
    public void convert(BaseViewHolder helper, FindDataNewResponse.FindDataType item, int position) {
        helper.setText(R.id.topicTitle, text(item, "title"));
        helper.setText(R.id.topicContent, text(item, "summary"));
        helper.setText(R.id.topicTime, text(item, "addTime"));
        helper.setText(R.id.readNum, text(item, "readNumText"));
        helper.setText(R.id.commentNum, text(item, "replyNumText"));
    }

    /**
     * Unlike FindCardProvider, this tap ignores any url. It always opens the post by bbsId and
     * title, even when both read as empty strings.
     */
    @Override
    public void onClick(BaseViewHolder helper, FindDataNewResponse.FindDataType item, int position) {
        StockNavigator.openBbsPost(text(item, "bbsId"), text(item, "title"), false);
    }
}
