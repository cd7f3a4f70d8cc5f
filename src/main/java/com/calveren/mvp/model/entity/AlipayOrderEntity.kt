package com.calveren.mvp.model.entity

import java.io.Serializable

/** The signed order string handed to Alipay's PayTask. */
class AlipayOrderEntity(var orderString: String) : Serializable
