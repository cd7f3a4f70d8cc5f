package com.talrevel.stock.parser;

/**
 * Body decoding of request 459 before Gson. The wire encoding is not known from the tree, so the body is
 * taken as the plain JSON the server answers.
 */
public class DataParser {

    public static String decode(String body) {
        return body;
    }
}
