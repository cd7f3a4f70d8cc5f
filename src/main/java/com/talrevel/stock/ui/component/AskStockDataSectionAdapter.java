/*
 * Shows sector entries as rows with a name and a coloured change rate. Each row's tag holds its
 * SectionData so that one shared listener can open the right screen. A type of "1" opens a concept
 * page and "2" opens an industry page, both using the entry's concept id and section name.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

public class AskStockDataSectionAdapter extends RecyclerListBaseAdapter<AskStockReplyData.SectionData>{

    Context context;

    /**
     * A single listener serves all rows. A missing tag, or a type other than "1" or "2", makes the
     * tap do nothing.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AskStockReplyData.SectionData data= (AskStockReplyData.SectionData) v.getTag();
            if(data==null) return;
            if("1".equals(data.getType())){
                StockNavigator.openConcept(data.getConceptId(),data.getSectionName());
            }else if("2".equals(data.getType())){
                StockNavigator.openIndustry(data.getConceptId(),data.getSectionName());
            }
        }
    };

    public AskStockDataSectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its XML root layout params are dropped.
        // onBindViewHolder sets width and height in code for this reason.
        View view = LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_data_section, null);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is typed, so no cast is needed. This method does not check for null entries.
        AskStockReplyData.SectionData sectionData = mDataList.get(position);
        SectionViewHolder sectionViewHolder=(SectionViewHolder) holder;
        // Full width, content height. This replaces the layout params lost when the row was
        // inflated without a parent.
        sectionViewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        sectionViewHolder.itemView.setTag(sectionData);
        sectionViewHolder.itemView.setOnClickListener(clickListener);
        sectionViewHolder.sectionNameText.setText(sectionData.getSectionName());
        // The colour and the text both come from the same up/down rate through ColorUtil, so they
        // always describe one value.
        sectionViewHolder.rateText.setTextColor(ColorUtil.getRateColor(sectionData.getUpDownRate()));
        sectionViewHolder.rateText.setText(ColorUtil.formatRate(sectionData.getUpDownRate()));
    }



    /**
     * Looks up the name and rate TextViews once per row.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder{

        TextView sectionNameText;
        TextView rateText;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionNameText = (TextView) itemView.findViewById(R.id.section_name_tv);
            rateText = (TextView) itemView.findViewById(R.id.rate_tv);
        }
    }
}
