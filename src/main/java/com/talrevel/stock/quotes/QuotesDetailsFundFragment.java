/*
 * Shows a security's fund flow as a pie chart, in/out bar charts and a five-day bar chart, with
 * the layout chosen by market type. innerCode and stockMarket come from the fragment arguments in
 * onCreate, or later from updateViewContent. initView configures the charts for the market and
 * starts the first fetch. requestData posts a request whose ID (502, 503 or 504) depends on the
 * market. updateViewData parses the response, and showFundData fills the views for that ID. The
 * tips icon opens a dialog with the most recently received data.
 */
package com.talrevel.stock.quotes;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chart.ChartUtils;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuotesDetailsFundData;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.ui.component.FundTabDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class QuotesDetailsFundFragment extends BaseFragment {


    @BindView(R.id.iv_fund_tips)
    ImageView ivFundTips;
    @BindView(R.id.day5_fund_layout)
    RelativeLayout day5FundLayout;
    @BindView(R.id.tv_fund_str)
    TextView tvFundStr;
    @BindView(R.id.tv_fund_units)
    TextView tvFundUnits;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.bar_chart_in)
    BarChart barChartIn;
    @BindView(R.id.bar_chart_out)
    BarChart barChartOut;
    @BindView(R.id.tv_fund_in)
    TextView tvFundIn;
    @BindView(R.id.tv_fund_out)
    TextView tvFundOut;
    @BindView(R.id.bar_chart_five_bay)
    BarChart barChartFiveBay;
    @BindView(R.id.tv_five_date_fund_out)
    TextView tvFiveFundOut;
    @BindView(R.id.tv_five_units)
    TextView tvFiveUnits;
    @BindView(R.id.pie_chart_lengend)
    RelativeLayout pieChartLengend;

    /**
     * Sent as the "code" key of every fund request.
     */
    private String innerCode;
    /**
     * Decides both the layout branch in initView and the request ID in requestData.
     */
    private String stockMarket;
    /**
     * Last result handed to showFundData; null before the first response, or after a response that
     * parsed to null.
     */
    private QuotesDetailsFundData fundData;


    /**
     * Either value may be null; the keys match those read back in onCreate and updateViewContent.
     */
    public static QuotesDetailsFundFragment newInstance(@Nullable String innerCode,@Nullable String stockMarket) {
        Bundle args = new Bundle();
        args.putString("EXTRA_INNER_CODE",innerCode);
        args.putString("EXTRA_STOCK_MARKET",stockMarket);

        QuotesDetailsFundFragment fragment = new QuotesDetailsFundFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void updateViewContent(Bundle data,boolean isFullScreen) {
        super.updateViewContent(data,isFullScreen);
        // A null bundle keeps the previous codes; with a non-null one the codes are replaced but
        // refetched only when isFullScreen is true, otherwise the next requestData call picks them
        // up.
        if (data != null) {
            innerCode = data.getString("EXTRA_INNER_CODE");
            stockMarket = data.getString("EXTRA_STOCK_MARKET");
            if (isFullScreen){
                requestData();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Arguments are read only when isHasChangeStock() returns false; otherwise the fields keep
        // their current values.
        if (bundle != null && !isHasChangeStock()) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_details_fund;
    }

    @Override
    protected void initView(View view) {
        ChartUtils.initPieChart(pieChart);
        // SKIN_MODE 1 gets a black hole with white centre text; any other value gets white with
        // black text.
        if (1==MyApplication.SKIN_MODE) {
            pieChart.setHoleColor(Color.parseColor("#000000"));
            pieChart.setCenterTextColor(Color.parseColor("#ffffff"));
        }else {
            pieChart.setHoleColor(Color.parseColor("#FFFFFF"));
            pieChart.setCenterTextColor(Color.parseColor("#000000"));
        }
        // Simple fund markets show only the pie legend, the others also show inflow/outflow bar charts
        if (!MarketTypeResolver.isSimpleFundMarket(stockMarket)) {
            tvFundStr.setText("资金流向");
            tvFiveFundOut.setText("近五日资金流向");
            pieChartLengend.setVisibility(View.GONE);
            day5FundLayout.setVisibility(View.VISIBLE);
            barChartOut.setVisibility(View.VISIBLE);
            barChartIn.setVisibility(View.VISIBLE);
            ivFundTips.setVisibility(View.VISIBLE);
            ChartUtils.initFundBarChart(barChartIn);
            ChartUtils.initFundBarChart(barChartOut);
        } else {
            tvFundStr.setText("资金流向");
            tvFiveFundOut.setText("近5日资金流向");
            // The top unit label is made INVISIBLE rather than GONE, so it still takes up layout
            // space; the in/out bar charts are not initialised here because they stay hidden.
            tvFundUnits.setVisibility(View.INVISIBLE);
            tvFiveUnits.setVisibility(View.VISIBLE);
            day5FundLayout.setVisibility(View.GONE);
            pieChartLengend.setVisibility(View.VISIBLE);
            ivFundTips.setVisibility(View.GONE);
            barChartOut.setVisibility(View.GONE);
            barChartIn.setVisibility(View.GONE);
        }

        // The five-day chart is set up for both market kinds, and the first fetch runs only after
        // all views are configured.
        ChartUtils.initFiveDayBarChart(barChartFiveBay);
        requestData();
    }


    @Override
    public void requestData() {
        // Without an attached activity there is nowhere to post, so no request is made.
        if (baseActivity == null){
            return;
        }
        // Runs 20 ms later on the UI thread, reading stockMarket and innerCode at that moment
        // rather than when requestData was called.
        baseActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                // Checks run in order, so a market matching more than one test gets the first ID;
                // a market matching none gets no request ID set.
                if (MarketTypeResolver.isPrimaryFundMarket(stockMarket)) {
                    requestContext.setRequestID(502);
                } else if (MarketTypeResolver.isSecondaryFundMarket(stockMarket)) {
                    requestContext.setRequestID(503);
                } else if (MarketTypeResolver.isSimpleFundMarket(stockMarket)) {
                    requestContext.setRequestID(504);
                }
                List<KeyValueData> keyValueData = new ArrayList<>();
                keyValueData.add(new KeyValueData("code", innerCode));
                requestContext.setKeyValueDatas(keyValueData);
                requestContext.setFragmentRequest(true);
                addRequestToRequestCache(requestContext);
            }
        },20);
    }


    @Override
    public void updateViewData(int requestID, String result, String otherInfors) {
        // Only the three fund IDs are handled; the ID is passed on so showFundData can pick the
        // layout that matches the request.
        if (requestID == 502 || requestID == 504 || requestID == 503) {
            parseData(JsonResolver.parse(result, QuotesDetailsFundData.class),data -> showFundData(requestID, data));
        }
    }

    private void showFundData(int requestId, QuotesDetailsFundData fundData){
        // Assigned before the null check, so an empty response also clears the data the tips
        // dialog would show.
        this.fundData = fundData;
        if (this.fundData == null){
            return;
        }

        // IDs 502 and 503 fill every chart and the in/out totals, and the five-day chart uses
        // hislist; 504 uses the simple layout fed from list.
        if (requestId == 502 || requestId == 503) {
            tvFundUnits.setText(String.format("单位(%s)", this.fundData.units));
            tvFiveUnits.setText(String.format("单位(%s)", this.fundData.units));
            ChartUtils.setPieChartData(pieChart, this.fundData, false);
            ChartUtils.setFundBarChartData(barChartIn, this.fundData, true);
            ChartUtils.setFundBarChartData(barChartOut, this.fundData, false);
            tvFundIn.setText(String.format("资金流入:%s(%s)", this.fundData.totalin, this.fundData.units));
            tvFundOut.setText(String.format("资金流出:%s(%s)", this.fundData.totalout, this.fundData.units));
            ChartUtils.setFiveDayBarChartData(barChartFiveBay, this.fundData.hislist, null, false);
        } else {
            tvFundUnits.setText(String.format("单位(%s)", this.fundData.units));
            // The five-day unit is a fixed literal here instead of fundData.units.
            tvFiveUnits.setText(String.format("单位(%s)", "万元"));
            ChartUtils.setPieChartData(pieChart, this.fundData, true);
            ChartUtils.setFiveDayBarChartData(barChartFiveBay, null, this.fundData.list, true);
        }
    }

    @OnClick({R.id.iv_fund_tips})
    public void onClick(View v){
        // fundData may still be null if no response has arrived; the icon is visible only for
        // non-simple markets.
        if (v.getId() == R.id.iv_fund_tips){
            FragmentManager fm = getChildFragmentManager();
            FundTabDialogFragment.newInstance(fundData).show(fm,"fundTabDialogFragment");
        }
    }
}
