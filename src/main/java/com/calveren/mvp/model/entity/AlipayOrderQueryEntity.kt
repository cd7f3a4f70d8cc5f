package com.calveren.mvp.model.entity

import java.io.Serializable

/** payStatus 1: the order is paid. */
class AlipayOrderQueryEntity(var payStatus: Int) : Serializable
