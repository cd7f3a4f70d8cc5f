package com.talrevel.stock.data.entity;

/**
 * Fund account opening state after login: the step reached and the phone-binding step.
 */
public class FundOpenAccountResponse {
    private int initStep;
    private int phoneStep;

    public int getInitStep() {
        return initStep;
    }

    public int getPhoneStep() {
        return phoneStep;
    }
}
