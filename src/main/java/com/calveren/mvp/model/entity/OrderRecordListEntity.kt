/*
 * Plain Serializable class wrapping an ArrayList of OrderRecordItemEntity rows.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

class OrderRecordListEntity(var list: ArrayList<OrderRecordItemEntity>) : Serializable
