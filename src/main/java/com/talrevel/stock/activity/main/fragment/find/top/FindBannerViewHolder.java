/*
 * Binds one banner slide. initView finds the image view, and updateUI casts the slide data to
 * ADLinkData and loads its image with Glide, showing default_logo while loading and on failure.
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.util.ThemeUtil;

public class FindBannerViewHolder extends Holder {
    private ImageView imageView;
    /**
     * This supplies the context for the night-mode check and the activity for Glide, so it must be
     * attached whenever a slide binds.
     */
    private Fragment fragment;

    public FindBannerViewHolder(View itemView, Fragment fragment) {
        super(itemView);
        this.fragment = fragment;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }

    @Override
    public void updateUI(Object data) {
        bindData((ADLinkData) data);
    }

    public void bindData(ADLinkData bannerData) {
        // Null data returns early and leaves the image view showing what it had before.
        if (bannerData == null) return;
        String url;
        if (ThemeUtil.isNightMode(fragment.getContext())) {
            url = bannerData.getImg();
        } else {
            url = bannerData.getImg();
        }
        // Glide is tied to the fragment's activity, so loads follow that activity's lifecycle.
        Glide.with(fragment.getActivity()).load(url)
                .placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo)
                .into(imageView);

    }
}
