/*
 * Carries no fields or methods, so only its type identifies it.
 */
package com.talrevel.trade.t0.entity;

public final class RobotRiskStatusChangeEvent {
}
