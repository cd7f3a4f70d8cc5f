// Stand-in for the card-scan SDK's ResultData (an ID-card recognition result: image paths and side).
package com.pelrofen.idcardscan.sdk;

import java.io.Serializable;

public class ResultData implements Serializable {
    private final String oriImagePath;
    private final String trimImagePath;
    private final boolean front;

    public ResultData(String oriImagePath, String trimImagePath, boolean front) {
        this.oriImagePath = oriImagePath;
        this.trimImagePath = trimImagePath;
        this.front = front;
    }

    public String getOriImagePath() {
        return oriImagePath;
    }

    public String getTrimImagePath() {
        return trimImagePath;
    }

    public boolean isFront() {
        return front;
    }
}
