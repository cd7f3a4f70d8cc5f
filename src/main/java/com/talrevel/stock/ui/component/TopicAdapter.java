/*
 * Backs a list whose shape depends on the static TopicActivity.listMode. In mode 1 it shows the
 * first TopicData followed by that topic's like list; otherwise it shows every TopicData in order.
 * The two tabs drawn in the first row write listMode and notify the TopicAdapterListener, which is
 * the only way this class changes the mode.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.TopicActivity;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.ScreenSize;

import java.util.List;

/**
 * The older topic detail's list (TopicActivity): the topic first, with its two views (replies, likers), then the
 * replies, or with TopicActivity.listMode 1 the likers of the topic. Each row is a changeBgLayout (the row the
 * screen highlights) holding the author and the text.
 */
public class TopicAdapter extends BaseAdapter {

    public interface TopicAdapterListener {
        void onViewTypeChanged(int type);
    }

    private final Context context;
    private List<TopicData> data;
    private String mainId;
    private TopicAdapterListener listener;
    private int curPage;

    public TopicAdapter(Context context, List<TopicData> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(String mainId, TopicAdapterListener listener) {
        this.mainId = mainId;
        this.listener = listener;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setData(List<TopicData> data) {
        this.data = data;
    }

    /**
     * The likers are the like list of the first item, or null when there is no data or that list
     * is null.
     */
    private List<UserData> likers() {
        return data == null || data.isEmpty() ? null : data.get(0).getLikeList();
    }

    @Override
    public int getCount() {
        if (data == null || data.isEmpty()) {
            return 0;
        }
        // For example, a topic with four replies and three likers, giving 5 items in data, shows 4
        // rows in mode 1 and 5 rows otherwise.
        if (TopicActivity.listMode == 1) {
            return 1 + (likers() == null ? 0 : likers().size());
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is always the topic itself; in mode 1, later positions map to likers shifted
        // back by one.
        if (position > 0 && TopicActivity.listMode == 1) {
            return likers().get(position - 1);
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call, with the changeBgLayout id; only topic rows get the
        // topic as their tag, and liker rows carry none.
        LinearLayout row = new LinearLayout(context);
        row.setId(R.id.changeBgLayout);
        row.setOrientation(LinearLayout.VERTICAL);
        Object item = getItem(position);
        if (item instanceof UserData) {
            row.addView(text(((UserData) item).getUserName()));
            return row;
        }
        TopicData topic = (TopicData) item;
        row.addView(text(topic.getUserName()));
        if (position == 0) {
            row.addView(text(topic.getFirstTitle()));
            row.addView(text(topic.getFirstContent()));
            LinearLayout tabs = new LinearLayout(context);
            tabs.addView(tab("评论 " + topic.getReplyNum(), 0));
            tabs.addView(tab("点赞 " + topic.getTopNum(), 1));
            row.addView(tabs);
        } else {
            row.addView(text(topic.getContent()));
            row.addView(text(topic.getAddTime()));
        }
        row.setTag(topic);
        return row;
    }

    private TextView text(String value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(ScreenSize.fontSize);
        return view;
    }

    private TextView tab(String label, final int type) {
        TextView view = text(label);
        view.setPadding(0, 0, 40, 0);
        view.setOnClickListener(v -> {
            // Tapping the active tab does nothing. Otherwise the static mode changes before the
            // listener runs, and the adapter does not refresh itself, so the new row count shows
            // only once the list asks getCount again.
            if (TopicActivity.listMode != type) {
                TopicActivity.listMode = type;
                if (listener != null) {
                    listener.onViewTypeChanged(type);
                }
            }
        });
        return view;
    }
}
