/*
 * Binds quick-guide entries into list rows. Each row shows the guide text, an animated tag and
 * highlight colour when the entry's flag is 1, and a divider on every row except the last. Each
 * row's tag holds the entry's quick-search value, and all rows share the click listener passed in,
 * which reads that value from the clicked view.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockChatListResponse;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AskStockDataGuideAdapter extends RecyclerListBaseAdapter {
    Context context;
    View.OnClickListener itemClickListener;

    public AskStockDataGuideAdapter(Context context, View.OnClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_data_guide, parent, false);
        return new GuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter is used raw here, so entries are cast. A null entry returns before
        // binding, which leaves a recycled row showing its earlier content.
        AskStockChatListResponse.QuickGuideData data = (AskStockChatListResponse.QuickGuideData) mDataList.get(position);
        if (data == null) {
            return;
        }
        GuideViewHolder guideViewHolder = (GuideViewHolder) holder;
        guideViewHolder.guideText.setText(data.getQuickSearchText());
        // A flag of 1 shows the tag and uses colour C12. Any other value hides the tag with GONE
        // and uses C1.
        final boolean showTag = data.getQuickSearchFlag() == 1;
        guideViewHolder.tagImage.setVisibility(showTag ? View.VISIBLE : View.GONE);
        if (showTag) {
            guideViewHolder.tagImage.setImageResource(R.drawable.jt_sd_dongxiao);
            // The resource is set again on each bind. The drawable is checked for null before it
            // is cast to GifDrawable.
            if (guideViewHolder.tagImage.getDrawable() != null) {
                ((GifDrawable) guideViewHolder.tagImage.getDrawable()).a(0);
            }
        }
        // Both branches set a colour, so a recycled row never keeps the other state's colour.
        guideViewHolder.guideText.setTextColor(ContextCompat.getColor(context, showTag ? R.color.C12 : R.color.C1));
        //设置tag
        holder.itemView.setTag(data.getQuickSearch());
        // The shared listener is given the row view and reads the quick-search value stored in its
        // tag on the line above.
        holder.itemView.setOnClickListener(itemClickListener);
        // With 5 items, only position 4 hides its divider. The else branch turns the divider back
        // on for rows recycled from the last position.
        if (position == getItemCount() - 1) {
            guideViewHolder.divider.setVisibility(View.GONE);
        } else {
            guideViewHolder.divider.setVisibility(View.VISIBLE);
        }


    }


    /**
     * The child views are found once per holder and reused on every bind.
     */
    class GuideViewHolder extends RecyclerView.ViewHolder {

        TextView guideText;
        View divider;
        GifImageView tagImage;


        public GuideViewHolder(View itemView) {
            super(itemView);
            guideText = (TextView) itemView.findViewById(R.id.guide_tv);
            divider = itemView.findViewById(R.id.divider);
            tagImage = (GifImageView) itemView.findViewById(R.id.dk_tag_image);
        }
    }
}
