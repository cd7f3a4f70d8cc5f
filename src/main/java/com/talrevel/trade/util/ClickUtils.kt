package com.talrevel.trade.util

/**
 * The tap guard under the name FirstStepsFragment uses.
 */
typealias ClickUtils = ClickUtil
