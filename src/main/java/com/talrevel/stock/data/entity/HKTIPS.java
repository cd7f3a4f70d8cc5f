package com.talrevel.stock.data.entity;

/**
 * Hong Kong trading tips held by MyApplication.hkTips (nothing in the tree fills it yet).
 */
public class HKTIPS {
}
