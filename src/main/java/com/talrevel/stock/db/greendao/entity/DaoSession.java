package com.talrevel.stock.db.greendao.entity;

/**
 * The greenDAO session MyApplication holds; nothing opens one (DaoUtil keeps the caches).
 */
public class DaoSession {
}
