package com.talrevel.base.router.generated.service;

import com.calveren.t0.TradeServiceImpl;
import com.talrevel.trade.service.TradeService;

import app.support.base.router.service.ServiceRegistry;

public class ServiceInit_App {

  public static void init(){
    // Binds TradeService to TradeServiceImpl (its @RouterService mark) under the "/TradeService" path.
    ServiceRegistry.register(TradeService.class, "/TradeService", TradeServiceImpl.class, true);
  }

}
