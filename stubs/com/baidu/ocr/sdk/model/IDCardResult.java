// Stand-in for Baidu OCR's IDCardResult (an ID-card recognition result, as JSON).
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private final String jsonRes;

    public IDCardResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
