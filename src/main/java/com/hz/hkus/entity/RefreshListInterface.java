package com.hz.hkus.entity;

import java.util.List;

/**
 * A page of a refreshable HK/US list: its rows.
 */
public interface RefreshListInterface<T> {
    List<T> getList();
}
