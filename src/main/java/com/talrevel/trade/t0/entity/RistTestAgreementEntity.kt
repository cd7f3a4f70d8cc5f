package com.talrevel.trade.t0.entity

/**
 * One agreement of the robot's risk-test page (RistTestPageInfo.Agreement). Nothing in the tree reads
 * an agreement's fields, so it holds none.
 */
class RistTestAgreementEntity
