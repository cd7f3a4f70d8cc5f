package com.talrevel.stock.data.entity;

import java.io.Serializable;

/**
 * One request parameter: a key and its value (String, number or null).
 */
public class KeyValueData implements Serializable {

    private String key;
    private Object value;
    /** DK+ pool tag types (request 795): the type code and its description */
    private String type;
    private String about;

    public KeyValueData(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getAbout() {
        return about;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
