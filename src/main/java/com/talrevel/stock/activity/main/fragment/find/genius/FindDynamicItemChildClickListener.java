/*
 * Handles only the change-stock button of a hot-stock card. It builds request 785 from the user
 * token, the number of stocks now shown, the button's tag and firstreq 0. The returned disposable
 * is added to the fragment's mDisposables. On a reply with stocks, it refills the card's stock
 * list and redraws that one row.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.app2.R;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.entity.HotStockData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页动态卡片里的按钮：热股卡片的“换一批”（按钮的 tag 为当前几只的内码）请求 785 换成同样多的另几只热股。
 */
class FindDynamicItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final FindDynamicTabFragment fragment;

    FindDynamicItemChildClickListener(FindDynamicTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() != R.id.changeStockBtn) {
            return;
        }
        FindDataNewResponse.FindDataType item = (FindDataNewResponse.FindDataType) adapter.getItem(position);
        // The card's data is read as its list of stocks. Its size decides how many stocks are
        // asked for, so a card showing three stocks sends size 3.
        List<HotStockData.Stock> shown = (List<HotStockData.Stock>) item.getData();
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("size", shown.size()));
        params.add(new KeyValueData("stocks", String.valueOf(view.getTag())));
        params.add(new KeyValueData("firstreq", 0));
        // The callback runs after this method has returned, so it works on the shown list, adapter
        // and position captured from this tap.
        fragment.mDisposables.add(NetworkRequest.request(785, params, HotStockData.class, data -> {
            // An empty reply leaves the current stocks in place, so the card never goes blank.
            if (!StringUtils.isEmpty(data.getData())) {
                shown.clear();
                shown.addAll(data.getData());
                // Adapter positions count header views and data positions do not. With one header,
                // data row 2 is redrawn as adapter row 3.
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        }));
    }
}
