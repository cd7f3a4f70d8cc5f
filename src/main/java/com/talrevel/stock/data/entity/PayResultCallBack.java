package com.talrevel.stock.data.entity;

/**
 * 支付结果：code 0 为支付成功，data 为附带信息（课程 / 产品 id 等）
 */
public interface PayResultCallBack {
    void onResult(int code, Object data);
}
