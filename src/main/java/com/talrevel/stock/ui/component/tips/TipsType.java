/*
 * Each constant carries a layout resource for a loading, loading-failed or empty tip, and
 * createTips builds a Tips from the given context and that constant's layout.
 */
package com.talrevel.stock.ui.component.tips;

import android.content.Context;

import com.talrevel.stock.R;

public enum TipsType {

    LOADING(R.layout.ngw_tips_loading),

    LOADING_WITHOUT_SKIN(R.layout.ngw_tips_loading_without_skin),

    LOADING_FAILED(R.layout.ngw_tips_loading_failed),

    EMPTY(R.layout.ngw_tips_empty);

    protected int mLayoutRes;

    TipsType(int layoutRes) {
        mLayoutRes = layoutRes;
    }

    protected Tips createTips(Context context) {
        return new Tips(context, mLayoutRes);
    }
}
