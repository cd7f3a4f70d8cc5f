package com.talrevel.base.entity

/**
 * Envelope of the robot (T0) server: error_no 0 is success, error_info the server's message.
 */
data class BaseRobotData<T>(
    val error_no: Int?,
    val error_info: String?,
    val data: T?
)
