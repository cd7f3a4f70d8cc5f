package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.StockNavigator;

/**
 * A post card of the attention feed: author, title, text, time and counters; the author's
 * picture is a child click (AttentionItemChildClickListener), a tap on the card opens the post.
 */
abstract class BaseTopicProvider extends BaseItemProvider<TopicData, BaseViewHolder> {

    protected final SystemBasicActivity activity;

    BaseTopicProvider(SystemBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public int layout() {
        return R.layout.item_find_recommand_bbs;
    }

    @Override
    public void convert(BaseViewHolder helper, TopicData data, int position) {
        helper.setText(R.id.topicType, data.getUserName());
        helper.setText(R.id.topicTitle, data.getTitle());
        helper.setText(R.id.topicContent, data.getContent());
        helper.setText(R.id.topicTime, data.getAddTime());
        helper.setText(R.id.readNum, data.getReadNum());
        helper.setText(R.id.commentNum, data.getReplyNum());
        helper.addOnClickListener(R.id.userImg);
    }

    @Override
    public void onClick(BaseViewHolder helper, TopicData data, int position) {
        StockNavigator.openPost(120, data.getMainID(), 1, 0);
    }
}
