/*
 * Binds each depth article to one item_dynamic_depth row: the title and publish date as text, a
 * Glide-loaded picture only when the item has an image URL, and a tag label only when tags are
 * present. BaseQuickAdapter calls convert for every visible row, and convert hands all the work to
 * bindItem.
 */
package com.talrevel.stock.activity.main.fragment.find.depth;

import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.DynamicDepthData;
import com.talrevel.stock.tool.StringUtils;

import java.util.List;

/**
 * @desc 深度adapter
 */
public class FindDepthAdapter extends BaseQuickAdapter<DynamicDepthData.Items, BaseViewHolder> {

    public FindDepthAdapter(@Nullable List<DynamicDepthData.Items> data) {
        super(R.layout.item_dynamic_depth, data);
    }

    protected void bindItem(BaseViewHolder helper, DynamicDepthData.Items items) {
        helper.setText(R.id.tv_news_title, items.getTitle());
        helper.setText(R.id.tv_news_time, items.getPubdate());
        // In this adapter's setGone the flag means "visible", so false sets the image view to GONE
        // and the row's text takes its space.
        if (StringUtils.isEmpty(items.getImage())) {
            helper.setGone(R.id.iv_news_img, false);
        } else {
            helper.setGone(R.id.iv_news_img, true);
            // Glide gets the application context, so the load is not bound to the screen's
            // lifecycle, and default_logo shows until the picture arrives.
            ImageView imageView = helper.getView(R.id.iv_news_img);
            //加载新闻图片
            Glide.with(mContext.getApplicationContext())
                    .load(items.getImage())
                    .centerCrop()
                    .placeholder(R.drawable.default_logo)
                    .into(imageView);
        }
        // The tag view is shown and filled only for non-empty tags; otherwise it is GONE, so a
        // reused row never shows an older row's tag.
        if (!StringUtils.isEmpty(items.getTags())) {
            helper.setGone(R.id.tv_item_tag, true);
            helper.setText(R.id.tv_item_tag, items.getTags());
        } else {
            helper.setGone(R.id.tv_item_tag, false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicDepthData.Items item) {
        bindItem(helper, item);
    }

}
