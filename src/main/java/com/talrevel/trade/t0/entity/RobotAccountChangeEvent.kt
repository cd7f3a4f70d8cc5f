package com.talrevel.trade.t0.entity

/**
 * Posted on the EventBus when the robot trading account (normal or margin) is switched.
 */
class RobotAccountChangeEvent
