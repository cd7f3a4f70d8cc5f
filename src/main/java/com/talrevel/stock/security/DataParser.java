package com.talrevel.stock.security;

/**
 * Encoding of request parameters sent as one field (voice code 625). The wire encoding is not known from the tree
 * (like parser.DataParser on the answer side), so the plain JSON is sent.
 */
public class DataParser {

    public static String encode(String params) {
        return params;
    }
}
