package com.calveren.mvp.model.entity

import java.io.Serializable

/** The pay types offered (key: the payType sent with the order, value: its name). */
class PayTypeEntity(var list: ArrayList<KeyValueEntity>) : Serializable
