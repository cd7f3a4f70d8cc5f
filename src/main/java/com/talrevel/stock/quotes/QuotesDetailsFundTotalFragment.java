/*
 * Hosts two child fragments, fund flow and analysis, inside fl_child_content and switches between
 * them with a radio group. Each child is created on first selection, added under a tag, and
 * afterwards only hidden or shown in one transaction. After recreation, onCreate recovers the
 * existing children by those tags. The container makes no requests of its own.
 */
package com.talrevel.stock.quotes;

import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.talrevel.stock.R;
import com.talrevel.stock.fragment.basic.BaseFragment;

public class QuotesDetailsFundTotalFragment extends BaseFragment {


    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.radio_flow)
    RadioButton radioFlow;
    @BindView(R.id.radio_analyse)
    RadioButton radioAnalyse;

    @BindView(R.id.fl_child_content)
    FrameLayout flChildContent;

    /**
     * Read from arguments with a default of false; when false the radio group is hidden, so only
     * the fund-flow child can be reached.
     */
    private boolean isShort;

    private QuotesDetailsFundFragment fundFragment;
    private QuotesDetailsAnalyseFragment analyseFragment;


    private String stockCode;
    private String stockMarket;
    private String innerCode;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_details_fund_total;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the child manager has already restored the children; finding them by
        // tag keeps the show methods from adding a second copy.
        if (savedInstanceState != null) {
            fundFragment = (QuotesDetailsFundFragment) getChildFragmentManager().findFragmentByTag("fund");
            analyseFragment = (QuotesDetailsAnalyseFragment) getChildFragmentManager().findFragmentByTag("analyse");
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            stockCode = bundle.getString("EXTRA_STOCK_CODE");
            stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
            isShort = bundle.getBoolean("EXTRA_STOCK_IS_SHORT",false);
        }
    }


    @Override
    protected void initView(View view) {
        if (!isShort){
            radioGroup.setVisibility(View.GONE);
        }
        // The listener is registered before the check below, so that check can trigger the first
        // child being shown.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int selectId) {
                if (selectId == R.id.radio_flow) {
                    showFundFragment();
                } else if (selectId == R.id.radio_analyse) {
                    showAnalyseFragment();
                }
            }
        });

        radioGroup.check(R.id.radio_flow);
    }

    private void showAnalyseFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Created and added only once, under the same tag onCreate looks up; later selections
        // reuse the instance.
        if (analyseFragment == null) {
            analyseFragment = QuotesDetailsAnalyseFragment.newInstance(stockCode, innerCode, stockMarket);
            transaction.add(R.id.fl_child_content, analyseFragment, "analyse");
        }
        // Hiding both children before showing the target, in the same transaction, leaves exactly
        // the target visible, even when it was just added.
        hideFragments(transaction);
        transaction.show(analyseFragment);
        transaction.commit();
    }

    private void showFundFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (fundFragment == null) {
            fundFragment = QuotesDetailsFundFragment.newInstance(innerCode,stockMarket);
            transaction.add(R.id.fl_child_content, fundFragment, "fund");
        }
        hideFragments(transaction);
        transaction.show(fundFragment);
        transaction.commit();
    }


    /**
     * Null-safe, because either child may not have been created yet.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (analyseFragment != null) {
            transaction.hide(analyseFragment);
        }

        if (fundFragment != null) {
            transaction.hide(fundFragment);
        }
    }


    /**
     * Left empty; each child fragment fetches its own data.
     */
    @Override
    public void requestData() {

    }

    @Override
    public void updateViewData(int requestID, String result, String otherInfors) {

    }


}
