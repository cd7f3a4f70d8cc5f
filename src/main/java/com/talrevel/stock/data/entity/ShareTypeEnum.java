/*
 * Maps each kind of shared content to the number sent with a share report, which getValue returns.
 */
package com.talrevel.stock.data.entity;

/**
 * 分享内容的类型，随分享上报；名字的数字即类型值（NIVICE_CLASS 为课程）。
 */
public enum ShareTypeEnum {
    TOPIC_10(10),
    STOCK_30(30),
    A_STOCK_NEWS_41(41),
    H5_70(70),
    MY_SHARE_71(71),
    NIVICE_CLASS(80),
    OTHERS_100(100);

    /**
     * Fixed per constant; for example, STOCK_30 gives 30.
     */
    private final int value;

    ShareTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
