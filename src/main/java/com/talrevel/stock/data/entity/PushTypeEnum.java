/*
 * Lists the push payload's type codes, each constant holding its code as a decimal string. Codes
 * run 1 to 36 without gaps and then jump to 106 and 107. No string-to-constant lookup is defined
 * here, so callers compare getValue() with the payload's type.
 */
package com.talrevel.stock.data.entity;

/**
 * 推送类型（payload 的 type 字段，数字字符串）
 */
public enum PushTypeEnum {
    PUSH_STOCK("1"),
    PUSH_STOCK_NOTICE("2"),
    PUSH_SYSTEM_NOTICE("3"),
    PUSH_TYPE_H5("4"),
    PUSH_MESSAGE("5"),
    PUSH_TRADE("6"),
    PUSH_BBS_MAIN("7"),
    PUSH_BBS_REPLY("8"),
    PUSH_NOTICE_REPLY("9"),
    PUSH_BBS_RECOMMAND("10"),
    PUSH_RECOMMAND_USER("11"),
    PUSH_TO_USER("12"),
    PUSH_MATCH("13"),
    PUSH_MYSTOCK("14"),
    PUSH_REPLY_ME("15"),
    PUSH_MSG_CENTER("16"),
    PUSH_LIKE_ME("17"),
    PUSH_GENIUS_TALK("18"),
    PUSH_VIDEO_LIVE("19"),
    PUSH_BROARDCAST_NATIVE("20"),
    PUSH_IPO("21"),
    PUSH_WP_MATCH("22"),
    PUSH_BIG_EVENT("23"),
    PUSH_STRATEGY("24"),
    PUSH_FOREIGN_ACCOUNT_PAGE("25"),
    PUSH_FOREIGN_CONDITION_ORDER("26"),
    PUSH_FOREIGN_HISTORY_POSITION("27"),
    PUSH_FZZJ_HOME("28"),
    PUSH_SEAT_PASSWORD("29"),
    PUSH_EMOTION_INDEX("30"),
    PUSH_DINGPAN_DETAILS("31"),
    PUSH_HK_DAY_Harmony("32"),
    PUSH_QUANT_PRODUCT("33"),
    PUSH_STRATEGY_NEW_DETAIL("34"),
    PUSH_STRATEGY_SQUARE("35"),
    PUSH_QUOTE_TAB("36"),
    PUSH_ASK_STOCK("106"),
    PUSH_ASK_STOCK_SPECIAL("107");

    /**
     * A String comparison must use equals, and it is exact: a payload of "01" would not match "1".
     */
    private final String value;

    PushTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
