/*
 * Shows a company brief for one instrument, identified by an inner code that comes from the
 * fragment arguments or from a bundle passed to updateViewContent. requestData asks StockNavigator
 * for the brief, and the reply comes back through updateViewData under request id 176. A parsed
 * brief goes to bindBrief, which rebuilds infoLayout: first a header with name, listing date,
 * groups and report date, then one block per financial section, each holding one key/value row per
 * entry. innerCode, inflater and infoLayout are set in initView, so bindBrief depends on initView
 * having run first.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.XsbCompanyBrief;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.resolver.impl.CompanyBriefResolver;
import com.talrevel.stock.fragment.basic.BaseFragment;

import java.util.List;

public class ProfileXSBHomeFragment extends BaseFragment {
    // 参数
    String innerCode;

    // 其他
    LayoutInflater inflater;
    // 数据
    private XsbCompanyBrief companyBrief;
    // ui
    private LinearLayout infoLayout;

    /**
     * The inner code is stored under "EXTRA_INNER_CODE". initView reads it back from the arguments
     * under that key; updateViewContent reads the same key from the passed bundle first.
     */
    public static ProfileXSBHomeFragment newInstance(String innerCode) {
        Bundle args = new Bundle();
        args.putString("EXTRA_INNER_CODE", innerCode);

        ProfileXSBHomeFragment fragment = new ProfileXSBHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 打开界面时使用，isRequestNow为true时立即请求数据
    @Override
    public void updateViewContent(Bundle data, boolean isRequestNow) {
        super.updateViewContent(data, isRequestNow);
        if (data != null) {
            // The code is taken from the passed bundle, falling back to this fragment's own
            // arguments; a null bundle neither updates nor requests.
            innerCode = data.getString("EXTRA_INNER_CODE", getArguments().getString("EXTRA_INNER_CODE"));
            if (isRequestNow) {
                requestData();
            }
        }
    }

    // 解析请求返回的公司简介数据
    @Override
    public void updateViewData(int requestId, String value, String params) {
        // Only request id 176 is handled here. Replies with any other id leave the brief and the
        // UI untouched.
        switch (requestId) {
            case 176:
                companyBrief = CompanyBriefResolver.parseXsbCompanyBrief(value);
                if (companyBrief != null) {
                    // 更新ui
                    bindBrief();
                }
                break;
        }
    }

    @Override
    protected void initView(View mainView) {
        // When isHasChangeStock() returns true, the innerCode set earlier through
        // updateViewContent is kept instead of being read back from the arguments.
        if (!isHasChangeStock())
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
        inflater = getLayoutInflater();
        infoLayout = (LinearLayout) mainView.findViewById(R.id.viewinfoLayout);

        // Requesting here runs on every view creation, whatever isRequestNow was in any earlier
        // updateViewContent call.
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_xsb_home;
    }

    @Override
    public void requestData() {
        StockNavigator.requestXsbCompanyBrief(innerCode);
    }

    private void bindBrief() {
        // Removing the old views first means a second reply replaces the brief instead of stacking
        // a duplicate below it.
        infoLayout.removeAllViews();
        final View view = inflater.inflate(R.layout.xsb_brief_layout_skin, null);
        TextView companyName = (TextView) view.findViewById(R.id.companyName);
        TextView companyDate = (TextView) view.findViewById(R.id.companyDate);
        TextView companyGroup = (TextView) view.findViewById(R.id.companyGroup);
        TextView reportDate = (TextView) view.findViewById(R.id.reportDate);
        LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.financialListLayout);

        companyName.setText(companyBrief.getComabbr());
        companyDate.setText(companyBrief.getListingdate());
        companyGroup.setText(companyBrief.getGroups());
        reportDate.setText(companyBrief.getReportdate());
        List<XsbCompanyBrief.Financial> financialList = companyBrief.getFinancialList();
        // A null or empty financial list leaves only the header fields. With two sections, two
        // titled blocks are added to listLayout.
        if (financialList != null && financialList.size() > 0) {
            for (int i = 0; i < financialList.size(); ++i) {
                XsbCompanyBrief.Financial item = financialList.get(i);
                final View itemView = inflater.inflate(R.layout.item_fee_rate_big_skin, null);
                TextView typeTitle = (TextView) itemView.findViewById(R.id.typeTitle);
                LinearLayout typeListLayout = (LinearLayout) itemView.findViewById(R.id.feeListLayout);
                typeTitle.setText(item.getTitle());
                List<XsbCompanyBrief.KeyValue> itemList = item.getList();
                // Each KeyValue becomes one small row under its section title. For example, a
                // section with three entries adds three rows to that block's feeListLayout.
                for (int j = 0; j < itemList.size(); ++j) {
                    XsbCompanyBrief.KeyValue v = itemList.get(j);
                    final View subItemView = inflater.inflate(R.layout.item_fee_rate_small_skin, null);
                    TextView key = (TextView) subItemView.findViewById(R.id.typeKey);
                    TextView value = (TextView) subItemView.findViewById(R.id.typeValue);
                    key.setText(v.getKey());
                    value.setText(v.getValue());
                    typeListLayout.addView(subItemView);
                }
                listLayout.addView(itemView);
            }
        }
        // The header view is attached only after all of its sections have been filled.
        infoLayout.addView(view);
    }
}
