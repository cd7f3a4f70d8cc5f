/*
 * Names the purpose of an SMS code; getValue gives the smsType number, which is 29 for mobile
 * login.
 */
package com.talrevel.stock.data.entity;

/** 短信验证码的用途（448 的 smsType）。 */
public enum SmsTypeEnum {
    Sms_Login_With_Mobile(29);

    private final int value;

    SmsTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
