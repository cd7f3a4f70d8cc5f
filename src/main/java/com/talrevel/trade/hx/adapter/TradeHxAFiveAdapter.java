/*
 * Shows a ten-level order book as rows of label, price and volume, running from sell 5 down to
 * sell 1 and then buy 1 to buy 5. setData copies the incoming levels and triggers a full rebind.
 * bindHolder then lays out each row for the current orientation. It also flashes the volume cell
 * when a level's volume differs from the value kept in preTradePositionData, then stores the new
 * level there. Row taps pass that level's data to the OnItemClickListener. Binding does nothing
 * for data types that KlineType.periodGroup puts in group 1 or 2.
 */
package com.talrevel.trade.hx.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.android.DimensionsKt;
import app.util3.BackgroundColorAnimListener;
import app.util3.DisplayUtil;
import app.util3.StringUtils;
import app.stock.util.KlineType;
import app.stock.util.QuoteFormat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.base.entity.TradePositionData;
import com.talrevel.trade.R;
import com.talrevel.trade.util.TradeUtil;

import java.util.ArrayList;
import java.util.List;

public   class TradeHxAFiveAdapter extends RecyclerView.Adapter {

    /**
     * Indexed by adapter position, so rows 0-4 are sell levels and rows 5-9 are buy levels, and
     * positionDatas is expected to hold at most ten entries.
     */
    public String[] sellLevelLabels = new String[]{"卖5", "卖4", "卖3", "卖2", "卖1","买1", "买2", "买3", "买4", "买5"} ;

    public Context context;
    public LayoutInflater inflater;
    public List<TradePositionData> positionDatas = new ArrayList<>();
    /**
     * Holds the last seen level for each index and is used to spot volume changes between updates.
     * It is seeded by the first non-empty setData.
     */
    public List<TradePositionData> preTradePositionData=new ArrayList<>();
    public String dataType;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(TradePositionData datas);
    }

    public TradeHxAFiveAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return positionDatas.size();
    }

    public BaseViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.trade_hx_a_detailfiveitem, parent, false);
        return new BaseViewHolder(view);
    }

    public void bindHolder(BaseViewHolder holder, final int position) {
        try {
            // Keeps this holder out of RecyclerView's recycled pool.
            holder.setIsRecyclable(false);
            int mScreenType = context.getResources().getConfiguration().orientation;
            // A periodGroup result of 1 or 2 leaves the row unbound.
            if (1 == KlineType.periodGroup(dataType) || 2 == KlineType.periodGroup(dataType)) {
                return;
            }
            final TradePositionData tradePositionData = positionDatas.get(position);
            TextView tradeName = holder.getView(R.id.tradeName);
            //防止推送时间混乱
            if (tradeName.getTag() != null && !StringUtils.isEmpty(String.valueOf(tradeName.getTag())) && Integer.parseInt(tradePositionData.getTime()) <Integer.parseInt(String.valueOf(tradeName.getTag()))) {
                return;
            }
            TextView tradePrice = holder.getView(R.id.tradePrice);
            TextView tradeVol = holder.getView(R.id.tradeVol);
            LinearLayout tradeVol_llayout = holder.getView(R.id.llayout_tradeVol);
            RelativeLayout rl = holder.getView(R.id.tradeRlayout);
            LinearLayout ll = holder.getView(R.id.llayout);
            float textSize;
            // Recorded before any drawing so the next push is compared against this time.
            tradeName.setTag(tradePositionData.getTime());

            // Landscape uses 11sp text and wrap-content rows, while portrait uses 10sp text and a
            // fixed 20dp row height.
            if (mScreenType == Configuration.ORIENTATION_LANDSCAPE){
                textSize=11;
            }else{
                textSize=10;
            }
            tradeName.setTextSize(textSize);
            tradePrice.setTextSize(textSize);
            tradeVol.setTextSize(textSize);
            // The price column's width is set to the pixel value from getRowHeight.
            tradePrice.getLayoutParams().width = getRowHeight();
            tradeName.setTextColor(context.getResources().getColor(R.color.Base_NC4));
            // The price color comes from the signed price string, while the text set below has its
            // sign stripped.
            tradePrice.setTextColor(QuoteFormat.changeColor(tradePositionData.getPrice()));
            tradeVol.setTextColor(context.getResources().getColor(R.color.Base_NC4));
            if (mScreenType == Configuration.ORIENTATION_LANDSCAPE) {
                rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }else{
                rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionsKt.dpIntToPxRounded(20)));
            }
            tradeName.setText(sellLevelLabels[position]);
            tradePrice.setText(QuoteFormat.stripSign(tradePositionData.getPrice()));
            tradeVol.setText(tradePositionData.getVol());
            // Only the stored entry at this row's index is examined. If its volume is non-null and
            // differs, the volume cell flashes a background color from comparing old and new
            // volume, and then the new level replaces the stored one. Indexes past
            // preTradePositionData's size get no flash and nothing stored.
            for (int i = 0; i < preTradePositionData.size(); i++) {
                TradePositionData previousData = preTradePositionData.get(i);
                if (i == position) {
                    if (previousData != null && previousData.getVol()!=null && !previousData.getVol().equals(tradePositionData.getVol())) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.base_stock_alpha_scoket);
                        animation.setAnimationListener(new BackgroundColorAnimListener(tradeVol_llayout, QuoteFormat.compareValueColor(previousData.getVol(), tradePositionData.getVol())));
                        tradeVol_llayout.startAnimation(animation);
                    }
                    preTradePositionData.set(i, tradePositionData);
                }
            }
            // Row 4, the last sell level, gets a 1px divider with 10px vertical margins before the
            // buy side, and in landscape every other row gets a 15px spacer instead. 0xFFFFFF has
            // zero alpha, so the spacer is transparent.
            if (position == 4) {
                LinearLayout xLine = new LinearLayout(context);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                linearParams.setMargins(0, 10, 0, 10);

                xLine.setLayoutParams(linearParams);
                xLine.setBackgroundColor(context.getResources().getColor(R.color.Base_line_divider_color));
                ll.addView(xLine);
            }else if (mScreenType == Configuration.ORIENTATION_LANDSCAPE) {
                ll.addView(createRow(context, 15, 0xFFFFFF));
            }
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps are dropped before the level is put on the view's tag and
                    // passed to the listener.
                    if (TradeUtil.INSTANCE.isFastClick(view)){
                        return;
                    }
                    view.setTag(tradePositionData);
                    if (listener != null) {
                        listener.onItemClick(tradePositionData);
                    }
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取默认行高
     */
    public static int getRowHeight() {
        // Widths up to 1000 px give 50dp rounded up, and wider screens give 60dp. For example,
        // width 1080 at density 3 gives ceil(180) = 180 px.
        double rowHeight = 0;
        if (DisplayUtil.getScreenWidth() <= 480) {
            rowHeight = Math.ceil(50 * DisplayUtil.getDisplayMetrics().density);
        } else if (DisplayUtil.getScreenWidth() <= 1000) {
            rowHeight = Math.ceil(50 * DisplayUtil.getDisplayMetrics().density);
        } else {
            rowHeight = Math.ceil(60 * DisplayUtil.getDisplayMetrics().density);
        }
        return (int) rowHeight;
    }

    /***
     * 创建行布局
     */
    public static LinearLayout createRow(Context context, int height, int color) {
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        ll.setBackgroundColor(color);
        return ll;
    }

    public void setData(List<TradePositionData> datas, String dataType) {
        // Null or empty input leaves the current levels and data type untouched.
        if (datas != null && datas.size() > 0) {
            positionDatas.clear();
            positionDatas.addAll(datas);
            this.dataType = dataType;
            // Seeded only while empty, by keeping the caller's list itself, and after that
            // bindHolder updates it entry by entry.
            if (preTradePositionData == null || preTradePositionData.size() <= 0) {
                preTradePositionData = datas;
            }
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The int received is the view type, which is passed on unchanged, and every row inflates
        // the same layout.
        return inflateHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates BaseViewHolder instances.
        bindHolder((BaseViewHolder) viewHolder, position);
    }
}
