/*
 * Lazy-loaded page that shows a single summary text in R.id.tvSummary, passed in through the
 * arguments Bundle that newInstance sets.
 */
package com.talrevel.stock.find.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;

/**
 * 老师主页“简介”页：老师简历
 */
public class TeacherSummaryFragment extends BaseLazyLoadFragment {

    public static TeacherSummaryFragment newInstance(String summary) {
        TeacherSummaryFragment fragment = new TeacherSummaryFragment();
        Bundle args = new Bundle();
        args.putString("summary", summary);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_summary;
    }

    /**
     * Reads the arguments without a null check, so the fragment must be made by newInstance. A
     * null summary shows as empty text.
     */
    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tvSummary)).setText(getArguments().getString("summary"));
    }
}
