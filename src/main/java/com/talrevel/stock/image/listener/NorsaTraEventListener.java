package com.talrevel.stock.image.listener;

/** Taps on the chart's tags and areas, passed to the screen that hosts the chart. */
public interface NorsaTraEventListener {
    void onMarketPanelClose();

    void onTargetClick(int resType);

    void onTargetInfoClick();

    void onTargetGuideClose();

    void onTargetChanged();

    void onDkIntroduceClick();

    void onTargetSwitched();

    void onTargetToggled();

    void onRightsMenuClick();
}
