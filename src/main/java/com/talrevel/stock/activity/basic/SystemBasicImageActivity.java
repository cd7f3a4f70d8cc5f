package com.talrevel.stock.activity.basic;

import com.talrevel.stock.data.entity.IElementData;

/**
 * 带行情图的页面基类：图表控件回调页面——拖到最左要加载更早的 K 线、选中某根 K 线、十字线显示前后
 */
public abstract class SystemBasicImageActivity extends SystemBasicSubActivity {

    /** 拖到最左，加载更早的 K 线 */
    public void onPullKLine() {
    }

    /** 选中了一根 K 线（十字线） */
    public void onElementSelected(IElementData element) {
    }

    /** 十字线隐藏前 / 后 */
    public void beforeHideIndexLine() {
    }

    public void afterHideIndexLine() {
    }
}
