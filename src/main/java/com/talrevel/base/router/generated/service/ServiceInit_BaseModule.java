/*
 * Registers ApplicationOnCreateServiceImpl in ServiceRegistry as the implementation of
 * ApplictionOnCreateService under the path "/ApplictionService"; ServiceLoaderInit calls this
 * after the library defaults.
 */
package com.talrevel.base.router.generated.service;

import com.talrevel.base.provider.ApplictionOnCreateService;
import com.talrevel.trade.service.ApplicationOnCreateServiceImpl;

import app.support.base.router.service.ServiceRegistry;

public class ServiceInit_BaseModule {

  public static void init(){
    ServiceRegistry.register(ApplictionOnCreateService.class, "/ApplictionService", ApplicationOnCreateServiceImpl.class, true);
  }

}
