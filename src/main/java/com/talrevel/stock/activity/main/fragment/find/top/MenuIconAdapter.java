/*
 * Fills each menu cell with its text and icon, and shows a count badge only when the menu's
 * skipextra carries a count other than empty or "0".
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FindTopData;
import com.talrevel.stock.tool.StringUtils;

import java.util.List;

public class MenuIconAdapter extends BaseQuickAdapter<FindTopData.FindMenu, BaseViewHolder> {

    public MenuIconAdapter(@Nullable List<FindTopData.FindMenu> data) {
        super(R.layout.find_menu_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, FindTopData.FindMenu item) {
        convertMenu(helper,item);
    }

    protected void convertMenu(BaseViewHolder helper, FindTopData.FindMenu item) {
        ImageView iv = helper.getView(R.id.menuIcon);
        helper.setText(R.id.menuName, item.text);
        // The text color is reset on every bind, so recycled cells always show C1.
        helper.setTextColor(R.id.menuName,ContextCompat.getColor(mContext, R.color.C1));
        // default_img is the fallback drawable. The width 320 and both flags are passed straight
        // through to StringUtils.loadImageScaled.
        StringUtils.loadImageScaled(item.icon, iv, R.drawable.default_img, 320, true, true);
        // For example, a count of "5" shows a badge reading 5, while "0", an empty count or a null
        // skipextra hides it. The else branch also clears a badge left over on a recycled cell.
        if (item.skipextra != null && !TextUtils.isEmpty(item.skipextra.getCount()) && !"0".equals(item.skipextra.getCount())) {
            helper.setVisible(R.id.newIcon, true);
            helper.setText(R.id.newIcon, item.skipextra.getCount());
        } else {
            helper.setGone(R.id.newIcon, false);
        }
    }
}
