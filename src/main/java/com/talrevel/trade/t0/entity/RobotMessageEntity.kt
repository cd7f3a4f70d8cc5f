package com.talrevel.trade.t0.entity

/** One item of RobotService.getUserMessages; no screen reads its fields yet. */
class RobotMessageEntity
