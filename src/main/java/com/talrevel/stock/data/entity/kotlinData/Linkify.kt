package com.talrevel.stock.data.entity.kotlinData

/**
 * 首页菜单图标的附加信息：count 为角标数字（空或 "0" 时不显示）。
 */
class Linkify(val count: String?)
