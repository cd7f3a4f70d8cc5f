/*
 * Renders the view-type-12 feed row, a horizontal strip of match entries. convertMatch takes a
 * FindDataNewResponse.Match from the row item and builds a new MatchAdapter on every bind. It also
 * stores the match URL as the row's tag and sets one item-click handler on the inner list. Tapping
 * any entry opens the match-level URL and records statistics event 21. MatchAdapter fills each
 * cell with yield figures, user name and avatar, and picks a rank background from the cell's
 * position.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.StatisticsManager2;
import com.talrevel.stock.tool.StringUtils;

import java.util.List;

public class FindMatchItemProvider extends BaseItemProvider {
    @Override
    public int viewType() {
        return 12;
    }

    @Override
    public int layout() {
        return R.layout.item_find_recommand_stockmatch;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        FindDataNewResponse.FindDataType dataType = (FindDataNewResponse.FindDataType) item;
        convertMatch(helper,dataType,position);
    }

    public void convertMatch(BaseViewHolder helper, FindDataNewResponse.FindDataType dataType, int position) {
        // data itself must be non-null, since getData is called on it. Only an empty entry list
        // takes the early return.
        FindDataNewResponse.Match data = (FindDataNewResponse.Match)dataType.getData();
        if (StringUtils.isEmpty(data.getData())) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = helper.getView(R.id.matchRecyclerView);
        recyclerView.setLayoutManager(layoutManager);
        MatchAdapter adapter = new MatchAdapter(R.layout.item_find_recommand_stockmatch_item, data.getData());
        recyclerView.setAdapter(adapter);
        adapter.setNewData(data.getData());
        // The tag is set on the row's itemView, so code holding the row view can read the match
        // URL without the data.
        helper.itemView.setTag(data.getUrl());
        // The lambda captures this bind's data, so a click uses whichever match the row was last
        // bound with.
        adapter.setOnItemClickListener((adapter1, view, position1) -> onMatchItemClick(data, adapter1, view, position1));

    }

    /**
     * The URL is opened first, then event 21 is recorded with two empty extra fields. The adapter,
     * view and position arguments are accepted but not read.
     */
    private static void onMatchItemClick(FindDataNewResponse.Match data, BaseQuickAdapter adapter1, View view, int position1) {
        StockNavigator.openUrl(data.getUrl());
        StatisticsManager2.recordEvent(21, "", "");
    }




    public class MatchAdapter extends BaseQuickAdapter<FindDataNewResponse.MatchItem, BaseViewHolder> {


        public MatchAdapter(int layoutResId, @Nullable List<FindDataNewResponse.MatchItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FindDataNewResponse.MatchItem item) {
            convertMatchItem(helper,item);
        }

        protected void convertMatchItem(BaseViewHolder helper, FindDataNewResponse.MatchItem item) {
            helper.setText(R.id.winrate,item.getMonthAvgYield());
            helper.setText(R.id.winrateTag,item.getYieldText());
            helper.setText(R.id.userName,item.getUserName());
            // user_male is passed to StringUtils.loadImage as the default drawable for the avatar.
            StringUtils.loadImage(item.getImgUrl(), (ImageView) helper.getView(R.id.userAvatar),R.drawable.user_male);
            // Backgrounds follow layout position. Positions 0, 1 and 2 get the no1, no2 and no3
            // drawables, and position 4, for example, gets the shared others drawable. Every
            // branch sets a background, so a recycled cell never keeps an earlier medal.
            int layoutPosition = helper.getLayoutPosition();
            if (layoutPosition == 0) {
                helper.setBackgroundRes(R.id.match_rank_bg,R.drawable.item_stockmatch_no1);
            } else if (layoutPosition == 1) {
                helper.setBackgroundRes(R.id.match_rank_bg,R.drawable.item_stockmatch_no2);
            } else if (layoutPosition == 2) {
                helper.setBackgroundRes(R.id.match_rank_bg,R.drawable.item_stockmatch_no3);
            } else {
                helper.setBackgroundRes(R.id.match_rank_bg, R.drawable.item_stockmatch_others);
            }
        }
    }
}
