/*
 * Shows the name of one simulated portfolio from a saved home-page answer: newInstance stores the
 * raw answer and an index in the arguments, and initView parses that answer with PersonDataParser
 * and puts the index-th account's name into tvSummary.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.resolver.impl.PersonDataParser;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;

/**
 * 个人主页的一个模拟组合（主页应答中的第 index 个）
 */
public class UserProfilePortfolioFragment extends BaseLazyLoadFragment {

    public static UserProfilePortfolioFragment newInstance(int requestId, String response, int index, String userId) {
        UserProfilePortfolioFragment fragment = new UserProfilePortfolioFragment();
        Bundle args = new Bundle();
        args.putInt("requestId", requestId);
        args.putString("response", response);
        args.putInt("index", index);
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_summary;
    }

    /**
     * The answer is parsed again each time the view is built; index must fall inside the parsed
     * account list.
     */
    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tvSummary)).setText(PersonDataParser.parse(getArguments().getString("response"))
                .getAccountList().get(getArguments().getInt("index")).getName());
    }
}
