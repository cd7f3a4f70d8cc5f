package com.talrevel.stock.image.listener;

/** Taps on the chart's tags and areas, passed to the screen that hosts the chart (a chart without tags takes the panel close only). */
public interface NorsaTraEventListener {
    void onMarketPanelClose();

    default void onTargetClick(int resType) {
    }

    default void onTargetInfoClick() {
    }

    default void onTargetGuideClose() {
    }

    default void onTargetChanged() {
    }

    default void onDkIntroduceClick() {
    }

    default void onTargetSwitched() {
    }

    default void onTargetToggled() {
    }

    default void onRightsMenuClick() {
    }
}
