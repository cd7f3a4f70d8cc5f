package com.calveren.mvp.model.entity

import java.io.Serializable

/** The durations of a VIP level and their prices. */
class VipCycleEntity(var levelName: String, var list: ArrayList<PriceEntity>) : Serializable
