package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The path segments of a deep link, handed from Splash to MainActivity as the "params" extra.
 */
public class ParamsList implements Serializable {
    private List<String> params;

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }
}
