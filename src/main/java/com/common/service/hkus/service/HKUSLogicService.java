/*
 * Declares an ARouter provider exposing an account state code and an account id.
 */
package com.common.service.hkus.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * <p>
 * 港美股账户部分业务接口
 */
public interface HKUSLogicService extends IProvider {

    int getState();

    String getAccountId();
}
