/*
 * Binds a list of trade records to adapter rows showing time, unsigned price and volume, with the
 * volume colored by the B or S side. Once a day volume has been recorded, any row whose day volume
 * is not in a rolling list of the last 45 starts an animation on its price. setItems replaces the
 * list and addItem updates it in place, each followed by a refresh.
 */
package app.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util3.BackgroundColorAnimListener;
import app.util3.StringUtils;

import com.talrevel.base.R;
import com.talrevel.base.entity.TradePositionData;

import java.util.ArrayList;
import java.util.List;

public class TradeDetailAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<TradePositionData> items;
    public List<String> dayVolumes;
    /**
     * Size passed to TextView.setTextSize, which reads it as sp; 9 by default.
     */
    public float textSize;

    public class ViewHolder {
        public RelativeLayout rowLayout;
        public TextView nameText;
        public TextView priceText;
        public TextView volumeText;
    }

    public TradeDetailAdapter(Context context) {
        this.items = new ArrayList();
        this.dayVolumes = new ArrayList();
        this.textSize = 9.0f;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Inserts at position, then drops the last element, so the row count stays the same. Example:
     * 20 rows, inserting at 0 gives 21 and removing index 20 gives 20, with the old last record
     * gone. On an empty list the insert and the removal cancel out, leaving it empty; position
     * must be between 0 and the current size.
     */
    public void addItem(TradePositionData bachAlerts, int position, boolean showAll) {
        this.items.add(position, bachAlerts);
        this.items.remove(this.items.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the given list do not alter the
     * rows.
     */
    public void setItems(List<TradePositionData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the holder is stored as the tag so recycled views skip
            // the lookups.
            convertView = this.inflater.inflate(R.layout.base_detail_five_item_dt, null);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.tradeRlayout);
            holder.nameText = (TextView) convertView.findViewById(R.id.tradeName);
            holder.priceText = (TextView) convertView.findViewById(R.id.tradePrice);
            holder.volumeText = (TextView) convertView.findViewById(R.id.tradeVol);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!StringUtils.isEmptyList(this.items)) {
            TradePositionData data = this.items.get(position);
            if (data != null) {
                holder.priceText.setTextSize(this.textSize);
                holder.volumeText.setTextSize(this.textSize);
                holder.nameText.setTextSize(this.textSize);
                holder.nameText.setText(data.getTime());
                // Both sign characters are stripped, so "+12.50" shows as "12.50" and "-0.3" as
                // "0.3".
                holder.priceText.setText(data.getPrice().replace("+", "").replace("-", ""));
                holder.volumeText.setText(data.getVol());
                // translucent row highlight: red for buys, green for sells
                int bgColor = 0;
                if ("B".equals(data.getBs())) {
                    bgColor = 0x33FF424A;
                    holder.volumeText.setTextColor(ContextCompat.getColor(this.context, R.color.base_color_main_red));
                } else if ("S".equals(data.getBs())) {
                    bgColor = 0x3322BB71;
                    holder.volumeText.setTextColor(ContextCompat.getColor(this.context, R.color.base_color_profit_green_bg));
                } else {
                    // Any other side value keeps bgColor at 0, fully transparent, and uses the
                    // default text color.
                    holder.volumeText.setTextColor(ContextCompat.getColor(this.context, R.color.base_color_first_text));
                }
                // animate only rows whose day volume has not been seen yet; remember the last 45
                if (!StringUtils.isEmptyText(data.getDayvolume())) {
                    boolean ifanmi = false;
                    // The first day volume ever seen is only recorded, without animating.
                    if (this.dayVolumes.size() > 0) {
                        for (int count = 0; count < this.dayVolumes.size(); count++) {
                            // The loop scans every entry without stopping early; any match
                            // suppresses the animation.
                            if (this.dayVolumes.get(count).equals(data.getDayvolume())) {
                                ifanmi = true;
                            }
                        }
                        if (!ifanmi) {
                            Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.base_stock_alpha_scoket);
                            anim.setAnimationListener(new BackgroundColorAnimListener(holder.rowLayout, bgColor));
                            holder.priceText.startAnimation(anim);
                            // At 45 entries the oldest is removed before adding, so the list holds
                            // at most 45 values in arrival order.
                            if (this.dayVolumes.size() == 45) {
                                this.dayVolumes.remove(0);
                            }
                            this.dayVolumes.add(data.getDayvolume());
                        }
                    } else {
                        this.dayVolumes.add(data.getDayvolume());
                    }
                }
            }
        }
        return convertView;
    }

    public void setTextSize(float size) {
        // Does not refresh the list; the size applies only to rows bound after the call.
        this.textSize = size;
    }
}
