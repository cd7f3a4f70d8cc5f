/*
 * Holds one name and its value. Both are fixed at construction, and either may be null.
 */
package com.gallenia.libs.data;

/**
 * A name with its value.
 */
public class BasicNameValuePair {

    private final String mName;
    private final String mValue;

    public BasicNameValuePair(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
