/*
 * Lets a host receive the index of the tab or page that has just been selected.
 */
package com.talrevel.stock.tool;

/** 页签切换的回调。 */
public interface PageSelectListener {
    void onPageSelected(int position);
}
