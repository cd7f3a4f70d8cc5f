package com.calveren.mvp.model.entity

import java.io.Serializable

/** A strategy's curve points and the user's subscribe / unsubscribe dates on it. */
data class StrategyCurvesListEntity(
    var list: ArrayList<StrategyCurvesEntity>,
    var subList: ArrayList<StrategySubEntity>
) : Serializable
