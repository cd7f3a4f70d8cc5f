package com.calveren.mvp.model.entity

import java.io.Serializable

class PopupEntity : Serializable
