/*
 * List helpers that accept null: isEmpty treats null as empty, and filter copies the items its
 * predicate accepts into a new list in their original order, leaving the input unchanged.
 */
package com.talrevel.stock.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {
    public interface Filter<T> {
        boolean accept(T item);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** 保留满足条件的元素（list 为 null 时返回空列表） */
    public static <T> List<T> filter(List<T> list, Filter<T> filter) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T item : list) {
            if (filter.accept(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
