package com.talrevel.trade.t0.entity

/** One point of RobotService.getTodayYieldChange / getYieldChangeHistory; no screen reads its fields yet. */
class SignalStrengthLevelBean
