package com.calveren.mvp.model.entity

import java.io.Serializable

class VipCycleEntity : Serializable
