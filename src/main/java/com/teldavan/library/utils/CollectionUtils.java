package com.teldavan.library.utils;

import java.util.Collection;

/** Collection checks of the quote library. */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
