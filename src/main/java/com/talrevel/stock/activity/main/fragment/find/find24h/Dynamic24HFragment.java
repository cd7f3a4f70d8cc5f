/*
 * Shows a 7x24 news timeline, fetched with request 534 and paged by a string id cursor. The reply
 * is a list of day groups, which showHours flattens into hoursList; that list is shared with
 * HoursAdapter, and showHours also moves the cursor to the last entry's id. A pull or a cursor of
 * "0" starts over, and load-more continues from the cursor. Each row's share button copies the
 * entry into a hidden share layout, captures it as a bitmap after the next layout pass, and gives
 * the bitmap to the host activity's share flow.
 */
package com.talrevel.stock.activity.main.fragment.find.find24h;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.app2.R;
import com.talrevel.stock.chatroom.ui.dialog.WeixinDialog;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NewsHoursDataResponse;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.BitmapRotateUtil;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class Dynamic24HFragment extends BaseLazyLoadFragment implements OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HoursAdapter adapter;
    /**
     * Backing list handed to HoursAdapter by reference; showHours edits it in place and then
     * notifies the adapter.
     */
    private List<NewsHoursDataResponse.Hours> hoursList = new ArrayList<>();
    /**
     * Paging cursor: "0" asks for the newest page and makes showHours clear the list; otherwise it
     * is the id of the last entry shown.
     */
    private String lastId = "0";
    private RefreshLayout refreshLayout;
    private ScrollView shareLayout;
    private ImageView bottomBg;
    private ConstraintLayout shareImgLayout;
    private TextView shareNewsTime;
    private TextView shareNewsContent;

    public static Dynamic24HFragment newInstance() {
        Bundle args = new Bundle();
        Dynamic24HFragment fragment = new Dynamic24HFragment();
        fragment.setArguments(args);
        fragment.setInflateLazy(true);
        return fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Resetting the cursor makes the reply replace the list rather than extend it.
        lastId = "0";
        loadHours();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initRecyclerView();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Resume fetches only while no page has moved the cursor, so a list that loaded once is
        // not reloaded on return; a first reply that stays empty keeps "0", and the next resume
        // tries again.
        if ("0".equals(lastId)) {
            loadHours();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        shareLayout = (ScrollView) view.findViewById(com.talrevel.stock.R.id.shareLayout);
        bottomBg = (ImageView) view.findViewById(com.talrevel.stock.R.id.bottomBg);
        shareImgLayout = (ConstraintLayout) view.findViewById(com.talrevel.stock.R.id.shareImgLayout);
        shareNewsTime = (TextView) view.findViewById(com.talrevel.stock.R.id.share_news_time);
        shareNewsContent = (TextView) view.findViewById(com.talrevel.stock.R.id.share_news_content);
    }

    private void initRecyclerView() {
        adapter = new HoursAdapter(hoursList);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(adapter);
        // Load-more reuses loadHours with the current cursor, which by then points past the last
        // shown entry.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadHours();
            }
        }, recyclerView);
    }

    public void loadHours() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("id", lastId));
        params.add(new KeyValueData("userToken", UserManager.getUserToken()));
        mDisposables.add(NetworkRequest.request(534, params, new NetworkRequest.ResultCallback() {
            @Override
            public void onResult(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String response) {
                // The reply is a JSON array of day groups, so it is read through a TypeToken for a
                // List.
                List<NewsHoursDataResponse> data = new Gson().fromJson(response, new TypeToken<List<NewsHoursDataResponse>>() {
                }.getType());
                // A null or empty reply leaves both the list and the cursor unchanged and marks the
                // list's end, so no further page is asked until a pull resets the cursor.
                if (data == null || data.size() == 0) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(true);
                    }
                    adapter.loadMoreEnd();
                    return;
                }
                // A first page (empty list or cursor "0") also ends the pull spinner; in both
                // branches load-more is released before the rows are added.
                if (StringUtils.isListEmpty(hoursList) || "0".equals(lastId)) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(true);
                    }
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreComplete();
                }
                showHours(data);
            }
        }, new NetworkRequest.ErrorCallback() {
            @Override
            public void onError(Throwable s) {
                // On failure the pull is marked failed but load-more is only marked complete, so
                // scrolling to the end can trigger another request.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(false);
                }
                if (adapter != null) {
                    adapter.loadMoreComplete();
                }
            }
        }));
    }

    private void showHours(List<NewsHoursDataResponse> data) {
        // Cursor "0" means a fresh start, so the old rows go before the isMerge check, which then
        // sees an empty list.
        if ("0".equals(lastId)) {
            hoursList.clear();
        }
        // True when earlier rows remain, i.e. this page continues the list and its first day may
        // repeat the last shown day.
        boolean isMerge = hoursList.size() > 0 ? true : false;
        for (int i = 0; i < data.size(); i++) {
            NewsHoursDataResponse dataResponse = data.get(i);
            List<NewsHoursDataResponse.Hours> list = new ArrayList<>();
            // Only the first entry of each day group carries the date, which the row shows as a
            // header; the rest get an empty date.
            for (int j = 0; j < dataResponse.getDataList().size(); j++) {
                NewsHoursDataResponse.Hours hours = dataResponse.getDataList().get(j);
                if (j == 0) {
                    hours.setDate(dataResponse.getDate());
                    // 与上一页最后一天相同时不重复显示日期
                    if (isMerge && hoursList.get(hoursList.size() - 1).getD1().equals(hours.getD1())) {
                        // Example: the last shown row is from day A and this page opens with day A
                        // again, so no second header appears; a following group for day B still
                        // gets its header.
                        hours.setDate("");
                    }
                } else {
                    hours.setDate("");
                }
                // The cursor becomes the id of the last entry in the last group, e.g. groups of 3
                // and 2 entries leave it at the id of the second entry of the second group.
                if (i == data.size() - 1 && j == dataResponse.getDataList().size() - 1) {
                    lastId = hours.getId();
                }
                list.add(hours);
            }
            hoursList.addAll(list);
        }
        // A full refresh is used because rows may have been cleared and added in one step.
        adapter.notifyDataSetChanged();
    }

    private class HoursAdapter extends BaseQuickAdapter<NewsHoursDataResponse.Hours, HoursViewHolder> {
        public HoursAdapter(@Nullable List<NewsHoursDataResponse.Hours> data) {
            super(com.talrevel.stock.R.layout.item_dynamic_7x24, data);
        }

        protected void bindItem(HoursViewHolder helper, NewsHoursDataResponse.Hours hours) {
            // The adapter position minus header rows gives the entry's index in the data, so index
            // 0 is the timeline's first entry.
            bindHours(helper, hours, helper.getAdapterPosition() - getHeaderLayoutCount());
        }

        @Override
        protected void convert(HoursViewHolder helper, NewsHoursDataResponse.Hours item) {
            bindItem(helper, item);
        }
    }

    private void bindHours(HoursViewHolder helper, final NewsHoursDataResponse.Hours hours, int position) {
        // The line above the dot is hidden on the first row and, below, on any row that opens a
        // day header.
        if (position == 0) {
            helper.topTimeLineView.setVisibility(View.GONE);
        } else {
            helper.topTimeLineView.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(hours.getDate())) {
            helper.dateView.setVisibility(View.GONE);
        } else {
            helper.dateView.setVisibility(View.VISIBLE);
            helper.dateView.setText(hours.getDate());
            helper.topTimeLineView.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(hours.getSummary())) {
            helper.descriptionView.setVisibility(View.GONE);
        } else {
            helper.descriptionView.setVisibility(View.VISIBLE);
            helper.descriptionLayout.setVisibility(View.VISIBLE);
            helper.descriptionView.setText(hours.getSummary());
        }
        // The description block stays visible when there is a summary or link text on the link
        // object, since either gives it something to show or tap.
        if (StringUtils.isEmpty(hours.getSummary())
                && (hours.getLink() == null || StringUtils.isEmpty(hours.getLink().getLinktext()))) {
            helper.descriptionLayout.setVisibility(View.GONE);
        } else {
            helper.descriptionLayout.setVisibility(View.VISIBLE);
        }
        // isRed equal to 1 picks the red dot and C17 text colour; any other value gets the plain
        // circle and a dark blue-grey.
        if (hours.getIsRed() == 1) {
            helper.pointView.setImageResource(com.talrevel.stock.R.drawable.dynamic_24h_point1);
            helper.contentView.setTextColor(ContextCompat.getColor(baseActivity, com.talrevel.stock.R.color.C17));
        } else {
            helper.pointView.setImageResource(com.talrevel.stock.R.drawable.shape_circle_c13);
            helper.contentView.setTextColor(Color.parseColor("#2f4157"));
        }
        helper.timeView.setText(hours.getT1());
        helper.contentView.setText(hours.getTitle());
        if (hours.getLink() != null) {
            if (!StringUtils.isEmpty(hours.getLinktext())) {
                helper.linkView.setVisibility(View.VISIBLE);
                helper.linkView.setText(hours.getLinktext());
            } else {
                helper.linkView.setVisibility(View.GONE);
            }

            // The handler is set only when a link exists; otherwise it is cleared below so a
            // reused row does not keep an older row's action.
            helper.descriptionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //按链接类型跳转
                    int link = hours.getLink().getCategy();
                    // Link category 1 opens stock page 50 for the link's userid, 2 opens its URL
                    // in WebActivity, 3 shows a WeChat dialog, and any other value does nothing.
                    if (link == 1) {
                        StockNavigator.navigate(50, hours.getLink().getUserid(), "", true);
                    } else if (link == 2) {
                        ActivityRequestContext request = new ActivityRequestContext();
                        request.setRequestID(-1);
                        request.setUrl(hours.getLink().getUrl());
                        request.setTitle("7X24");
                        request.setType(link);
                        baseActivity.moveNextActivity(WebActivity.class, request);
                    } else if (link == 3) { //微信
                        new WeixinDialog(baseActivity, hours.getLink().getWeixin()).show();
                    }
                }
            });
        } else {
            helper.linkView.setVisibility(View.GONE);
            helper.descriptionLayout.setOnClickListener(null);
        }
        helper.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE, not GONE, so the share layout keeps its size and can be drawn and
                // measured for capture.
                shareLayout.setVisibility(View.INVISIBLE);
                shareNewsTime.setText(hours.getTime());
                shareNewsContent.setText(hours.getTitle());

                if (null != shareImgLayout) {
                    // Posting defers the capture to a later turn of the UI thread, after the new
                    // time and text have been laid out, so the snapshot shows this entry.
                    shareImgLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            shareHoursImage();
                        }
                    });
                }

            }
        });
    }

    /**
     * Finds each row view once when the holder is built, so bindHours only sets values on cached
     * views.
     */
    private static class HoursViewHolder extends BaseViewHolder {
        TextView dateView;
        TextView timeView;
        ImageView pointView;
        TextView contentView;
        TextView descriptionView;
        View topTimeLineView;
        View timeLineView;
        TextView linkView;
        LinearLayout descriptionLayout;
        TextView shareView;

        public HoursViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(com.talrevel.stock.R.id.tv_24_date);
            timeView = (TextView) itemView.findViewById(com.talrevel.stock.R.id.tv_24_time);
            pointView = (ImageView) itemView.findViewById(com.talrevel.stock.R.id.iv_time_point);
            contentView = (TextView) itemView.findViewById(com.talrevel.stock.R.id.tv_24h_content);
            descriptionView = (TextView) itemView.findViewById(com.talrevel.stock.R.id.tv_24h_description);
            topTimeLineView = itemView.findViewById(com.talrevel.stock.R.id.topTimeLine);
            timeLineView = itemView.findViewById(com.talrevel.stock.R.id.timeLine);
            linkView = (TextView) itemView.findViewById(com.talrevel.stock.R.id.tv_24h_link);
            descriptionLayout = (LinearLayout) itemView.findViewById(com.talrevel.stock.R.id.descriptionLayout);
            shareView = (TextView) itemView.findViewById(com.talrevel.stock.R.id.tv_share);
        }
    }

    protected void shareHoursImage() {
        // Without a share background URL in the application config, nothing is captured and no
        // share opens.
        if (MyApplication.getInstance().shareEcodeImgUrl == null || MyApplication.getInstance().shareEcodeImgUrl.getNgwshare() == null) {
            return;
        }
        // The config image goes into bottomBg, part of the captured layout, with ngwshare_bg as
        // the placeholder.
        StringUtils.loadImage(MyApplication.getInstance().shareEcodeImgUrl.getNgwshare(), bottomBg, com.talrevel.stock.R.drawable.ngwshare_bg);
        // No subscribeOn is set, so the capture runs on the subscribing thread, here the UI thread
        // from the posted Runnable; observeOn moves openShare to a later main-thread turn.
        Observable<Bitmap> observable = Observable.create(emitter -> subscribeBitmap(emitter));
        Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> openShare(bitmap));
        mDisposables.add(disposable);
    }

    private void subscribeBitmap(ObservableEmitter<Bitmap> e) throws Exception {
        Bitmap bitmap = captureBitmap();
        // A failed capture emits nothing, so openShare is skipped; captureBitmap has already shown
        // the failure toast.
        if (null != bitmap) {
            e.onNext(bitmap);
        }
    }

    private void openShare(Bitmap bitmap) throws Exception {
        try {
            // The share layout is hidden again before sharing; the cast needs the host to be a
            // SystemBasicShareActivity, and a failed cast is caught and printed.
            shareLayout.setVisibility(View.GONE);
            if (null != bitmap) {
                ((SystemBasicShareActivity) baseActivity).openShareImg("", "", bitmap, ShareTypeEnum.A_STOCK_NEWS_41.getValue(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap captureBitmap() {
        Bitmap bmp = BitmapRotateUtil.captureView(shareLayout);
        if (bmp != null) {
            // Crops from the top-left to screen width by the share card's measured height, e.g.
            // 1080 by 1500; createBitmap throws if the capture is smaller than that.
            bmp = Bitmap.createBitmap(bmp, 0, 0, ScreenSize.screenWidth, shareImgLayout.getMeasuredHeight());
            return bmp;
        }
        ToastTool.showToast("截图分享失败");
        return null;
    }

    @Override
    protected int getLayoutId() {
        return com.talrevel.stock.R.layout.layout__find_24h_fragment;
    }
}
