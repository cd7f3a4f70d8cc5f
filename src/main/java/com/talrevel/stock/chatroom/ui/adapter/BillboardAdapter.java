/*
 * Binds billboard entries into a list row layout, setting the title and time text and loading the
 * row's picture with Glide. When an image arrives, the listener resizes the ImageView's height so
 * the picture fills the view's content width at its own aspect ratio, stretched with FIT_XY. The
 * same drawable is shown while the image loads and when loading fails.
 */
package com.talrevel.stock.chatroom.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.BillboardBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BillboardAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Every item is cast to BillboardBean, so adding any other type to this adapter throws
        // ClassCastException at bind time.
        bindBillboard(baseViewHolder, (BillboardBean) o);
    }


    public BillboardAdapter() {
        // Each row inflates this single layout, which must contain the title, time and picture
        // views looked up in bindBillboard.
        super(R.layout.item_roomtab_billboard);
    }

    protected void bindBillboard(final BaseViewHolder baseViewHolder, BillboardBean bean) {

        baseViewHolder.setText(R.id.tv_tab_billboard_title, bean.title);
        baseViewHolder.setText(R.id.tv_tab_billboard_time, bean.time);

        ImageView imageView = baseViewHolder.getView(R.id.iv_tab_billboard_pic);
        // mContext comes from BaseQuickAdapter; default_logo is used both as placeholder and as
        // error image.
        loadImage(mContext, bean.imgUrl, R.drawable.default_logo, imageView);
    }

    public static void loadImage(Context context, String url, final int holderId, final ImageView imageView) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    //当加载图片成功时会执行这个回调
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        // Returning false in every branch lets Glide still place the drawable into
                        // the view itself.
                        if (imageView == null) {
                            return false;
                        }
                        // FIT_XY stretches the drawable to the bounds computed below, so the width
                        // and height ratio set here is what gets shown.
                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        float currentWidth = imageView.getWidth() - imageView.getPaddingLeft() -
                                imageView.getPaddingRight();
                        // Example: view width 300 with 10 padding on each side gives 280; an image
                        // 140 wide and 70 high gives multiples 2.0, a content height of 140 and
                        // params.height of 140 plus top and bottom padding.
                        float multiples = currentWidth / resource.getIntrinsicWidth();

                        int heightTemp = Math.round(resource.getIntrinsicHeight() * multiples);

                        params.height = heightTemp + imageView.getPaddingTop() +
                                imageView.getPaddingBottom();
                        imageView.setLayoutParams(params);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model,
                                               Target<GlideDrawable> target, boolean isFirstResource) {

                        // Returning false leaves failure handling to Glide, which then shows the
                        // error drawable.
                        return false;
                    }

                })
                .placeholder(holderId) //加载过程中显示
                .error(holderId)
                .into(imageView);

    }

}
