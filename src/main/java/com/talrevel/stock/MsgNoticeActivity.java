/*
 * Shows a paged list of notices or reminders. Each page is requested with request ID 273, the
 * current page number, the relationId taken from the launching request and a fixed type. The
 * response arrives in updateViewData, which parses it and either replaces the list (page 1) or
 * appends to it (later pages). markTimeVisibility then flags the first row of each day so the
 * adapter draws a day header above it. When relationId is "11" the screen works in reminder mode:
 * it shows a settings button and a per-row quick-setting button that opens the stock alert screen
 * after a login check. Tapping a row's content opens either a stock detail page or a web page,
 * depending on the row's link data.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.RequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.LinkfyData;
import com.talrevel.stock.data.entity.MessageData;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.MessageListParser;
import com.talrevel.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgNoticeActivity extends SystemBasicListActivity implements View.OnClickListener {
    /**
     * Rows the adapter draws, held in server order. It is null until the first response arrives,
     * and getCount then reports 0. It is replaced for page 1 and extended for later pages.
     */
    private List<MessageData> messages;
    private MessageAdapter adapter;
    private LayoutInflater inflater;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    /**
     * 1-based page number sent with every request. Pull refresh resets it to 1 and load more
     * increments it. updateViewData reads it to choose between replacing and appending.
     */
    private int page = 1;


    /**
     * Taken from initRequest and left null when there is none. Every check compares it as
     * "11".equals(relationId), so a null value simply means the default notice mode.
     */
    private String relationId;// 公告11快捷设置

    /**
     * Sent unchanged with every request from refreshData.
     */
    private int type = 3;

    @Override
    protected void setLayout() {
        setContentView(R.layout.base_listview);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews creates the adapter and reads relationId before refreshData
        // issues the first request, and bindListeners needs settingsBtn to exist.
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        initViews();
        bindListeners();
        refreshData();
    }

    private void initViews() {
        emptyLayout = findViewById(R.id.emptyLayout);
        // The empty-state text view is looked up through the R class of the app2 package, not this
        // module's R.
        emptyText = findViewById(com.talrevel.stock.app2.R.id.emptytext);

        // Without a launching request the title stays as the layout sets it and the screen stays
        // in notice mode.
        if (initRequest != null) {
            titleNameView.setText(initRequest.getTitle());
            relationId = initRequest.getRelationId();
        }
        titleRefreshBtn.setVisibility(View.GONE);
        // 默认提示“暂无公告”
        emptyText.setText("暂无公告");
        // Reminder mode only changes the empty-state text and shows the settings button. The
        // per-row differences are handled in getView.
        if ("11".equals(relationId)) {
            settingsBtn.setVisibility(View.VISIBLE);
            emptyText.setText("暂无提醒");
        }

        inflater = LayoutInflater.from(this);

        listView.setDivider(getBasicDrawable(R.drawable.divider_color));
        // The top padding and the divider height are plain pixel values, not dp.
        listView.setPadding(0, 20, 0, 0);
        listView.setDividerHeight(20);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        settingsBtn.setOnClickListener(this);
    }

    @Override
    protected void onPullRefresh() {
        // Resetting to 1 before the request makes updateViewData replace the list instead of
        // appending to it.
        page = 1;
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        // The page is advanced before the request is sent, so the response with page > 1 is
        // appended.
        page++;
        refreshData();
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // updateViewData matches this same ID to recognise the response. Changing one without the
        // other drops the result.
        requestContext.setRequestID(273);
        requestContext.setCurPage(page);
        requestContext.setRelationId(relationId);
        requestContext.setType(type);
        // The request goes to the base class. Its result comes back later through updateViewData,
        // not as a return value.
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int status, String hashMessage) {
        // The base class handles every status first. Only status 273 is handled below.
        super.updateViewData(status, hashMessage);
        if (status == 273) {
            List<MessageData> newMessages = MessageListParser.parseMessageList(hashMessage);
            if (page > 1) {
                appendMessages(newMessages);// 加载更多
            } else {
                // Runs only for a first-page response, before the list is replaced.
                resetLoadMore();
                setMessages(newMessages);
            }

            // Runs after the list changes, so the empty view reflects the merged list, not just
            // the new page.
            updateEmptyView();

            // A null or empty page ends paging. For example, if page 3 returns no rows, the list
            // stays as it was and the no-more-data footer is shown.
            if (newMessages == null || newMessages.size() <= 0) {
                showNoMoreData();
            }

        }

    }


    /**
     * Replaces the list, recomputes the day headers, redraws, and ends the pending refresh through
     * the base class.
     */
    public void setMessages(List<MessageData> messages) {
        this.messages = messages;
        this.messages = markTimeVisibility(this.messages);
        adapter.notifyDataSetChanged();
        finishRefresh();
    }

    /**
     * A null page is treated as empty, so the refresh still finishes. The headers are recomputed
     * over the whole list, because the first row of the new page must be compared with the last
     * day of the previous page.
     */
    public void appendMessages(List<MessageData> messages) {
        List<MessageData> list = messages;
        if (list == null)
            list = new ArrayList<>();

        this.messages.addAll(list);

        this.messages = markTimeVisibility(this.messages);

        adapter.notifyDataSetChanged();
        finishRefresh();
    }

    /**
     * Works in place and returns the same list. A row's day is its time string with the
     * whitespace-plus-"h:mm" part removed. The first row of each run of equal days gets showTime
     * true. For example, "A 9:30", "A 14:05", "B 8:00" give days A, A, B and flags true, false,
     * true. Rows with an empty time keep their old flag and do not move the running day.
     */
    private List<MessageData> markTimeVisibility(List<MessageData> list) {
        if (list == null || list.size() < 1) {
            return list;
        }
        String baseTime = "";
        if (!StringUtils.isEmpty(list.get(0).getGetTime())) {
            baseTime = list.get(0).getGetTime().replaceAll("\\s+\\d+:\\d+", "");
        }

        for (int i = 0; i < list.size(); i++) {
            if (!StringUtils.isEmpty(list.get(i).getGetTime())) {
                if (baseTime.equals(list.get(i).getGetTime().replaceAll("\\s+\\d+:\\d+", ""))) {
                    list.get(i).setShowTime(false);
                } else {
                    baseTime = list.get(i).getGetTime().replaceAll("\\s+\\d+:\\d+", "");
                    list.get(i).setShowTime(true);
                }
            }
        }
        // The first row always shows a header, even when its time is empty.
        list.get(0).setShowTime(true);

        return list;
    }

    /**
     * Caches a row's child views on the row view through its tag, so recycled rows skip the
     * findViewById calls.
     */
    private class ViewHolder {
        TextView remindTitle, remindTitleTip, remindText, remindTime, splitTime;
        RelativeLayout fastSettingLayout, contentLayout, splitLayout;
    }

    private class MessageAdapter extends BaseAdapter {
        ViewHolder holder;

        @Override
        public int getCount() {
            return messages != null ? messages.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated and its views are looked up once. Recycled rows get the same
            // holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_msg_remind, null);
                holder = new ViewHolder();
                holder.fastSettingLayout = convertView.findViewById(R.id.fastSettingLayout);
                holder.remindText = convertView.findViewById(R.id.remindText);
                holder.remindTime = convertView.findViewById(R.id.remindTime);
                holder.remindTitle = convertView.findViewById(R.id.remindTitle);
                holder.remindTitleTip = convertView.findViewById(R.id.remindTitleTip);
                holder.contentLayout = convertView.findViewById(R.id.contentLayout);
                holder.splitLayout = convertView.findViewById(R.id.splitLayout);
                holder.splitTime = convertView.findViewById(R.id.tvSplitTime);
                convertView.setTag(holder);
            } else {
                holder = (MsgNoticeActivity.ViewHolder) convertView.getTag();
            }

            final MessageData message = messages.get(position);
            if (message != null) {

                holder.remindTitle.setText(message.getTitle());
                holder.remindTime.setText(message.getGetTime());
                holder.remindText.setText(message.getMsgContent());
                // 展示或隐藏时间
                if (!message.isShowTime()) {
                    holder.splitLayout.setVisibility(View.GONE);
                    holder.splitTime.setVisibility(View.GONE);
                } else {
                    holder.splitLayout.setVisibility(View.VISIBLE);
                    holder.splitTime.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(message.getGetTime())) {
                        // Uses the same regex as markTimeVisibility, so the header text is exactly
                        // the day the grouping used.
                        holder.splitTime.setText(message.getGetTime().replaceAll("\\s+\\d+:\\d+", ""));
                    }
                }
                // 公告11 快捷设置
                if ("11".equals(relationId)) {
                    // In reminder mode the plus button appears only on rows whose quickSetting
                    // equals 1.
                    if (message.getQuickSetting() == 1) {
                        holder.fastSettingLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.fastSettingLayout.setVisibility(View.GONE);
                    }
                } else {
                    // 其他公告：隐藏提示“快捷设置”，隐藏右下角快捷设置
                    holder.remindTitleTip.setVisibility(View.GONE);
                    // Both views are reset on each bind, because a recycled row may come from a
                    // reminder-mode layout state.
                    holder.fastSettingLayout.setVisibility(View.GONE);
                }
                // 点击跳转
                holder.contentLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LinkfyData linkfyData = message.getLinkfy();
                        if (linkfyData != null) {
                            int linkfyType = linkfyData.getLinkifyType();
                            // Link type 0 opens stock detail and type 1 opens a web page when the
                            // URL is non-empty. Any other type, or missing link data, does
                            // nothing.
                            if (linkfyType == 0) {
                                // 股票详情
                                int marketId = linkfyData.getMarket();
                                // The market id is turned into a string both to resolve the market
                                // type and to pass it through as the last argument.
                                StockNavigator.toStockDetail(MarketTypeResolver.resolveMarketType(marketId + ""),
                                        linkfyData.getInnerCode(), linkfyData.getStockCode(), linkfyData.getStockName(),
                                        marketId + "");
                            } else if (1 == linkfyType) {
                                if (!StringUtils.isEmpty(linkfyData.getUrl())) {
                                    // The screen's title, or an empty string when there is no
                                    // launching request, is passed as the last non-empty argument.
                                    StockNavigator.toWebPage("", message.getTitle(), 0, linkfyData.getUrl(), initRequest != null ? initRequest.getTitle() : "", "");
                                }
                            }
                        }
                    }
                });

                // 提醒：点击加号，添加股票提醒
                holder.fastSettingLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if ("11".equals(relationId)) {
                            LinkfyData linkfyData = message.getLinkfy();
                            if (linkfyData != null) {
                                openStockAlert(linkfyData);
                            }
                        }
                    }
                });

            }
            return convertView;
        }
    }

    /**
     * Stops without navigating when UserManager.needLogin reports true. Otherwise it opens the
     * alert screen for the row's stock.
     */
    private void openStockAlert(LinkfyData linkfyData) {
        if (UserManager.needLogin(this)) {
            return;
        }
        String innerCode = linkfyData.getInnerCode();
        String stockCode = linkfyData.getStockCode();
        String stockName = linkfyData.getStockName();
        int marketId = linkfyData.getMarket();
        // The market id is passed as a string, as in the stock-detail navigation.
        moveNextActivity(AlertStockActivity.class, RequestContextFactory.createStockRequest(-1, innerCode, stockCode, stockName, marketId + ""));
    }

    @Override
    public void onClick(View view) {
        // Only the settings button is routed here, and initViews makes it visible only in reminder
        // mode.
        switch (view.getId()) {
            case R.id.settingsBtn:
                moveNextActivity(UserAlertListActivity.class, null);
                break;
        }
    }


    /**
     * Shows exactly one of the empty placeholder and the list, based on the merged list, not the
     * latest page.
     */
    private void updateEmptyView() {
        if (messages == null || messages.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
        }
    }


    protected void onRequestFinished(int status) {
    }


}
