/*
 * Declares the UI operations an ARouter provider must implement: showing and hiding loading,
 * messages by resource id or by text, a selection list, a date range picker, tips, confirm and
 * notification dialogs, order details, hiding everything, opening a page by id and refreshing.
 */
package com.common.service.hkus.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * <p>
 * 港美股UI相关接口
 */
public interface HKUSUiService extends IProvider {

    void showLoading();

    void hideLoading();

    void showMessageById(int resId);

    void showMessage(String message);


    void showSelection(int titleId, int contentArrayId);

    void showDatePicker(int startResId, int endResId, int minDays);

    void showTip(int htmlResId);

    void showConfirmDialog(int messageResId, int subTextResId, int buttonResId, boolean autoClose);

    void showNotification(String message, int btnTextResId, int confirmType, int type);

    void showOrderDetail(String stockName, String volume, String price, String stockNumber, String orderId, String orderTime);

    void hideAll();

    void openPage(int placeId);

    void refresh();
}
