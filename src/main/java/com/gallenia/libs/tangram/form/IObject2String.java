package com.gallenia.libs.tangram.form;

/**
 * An object shown as one formatted line.
 */
public interface IObject2String {

    String toFormatString();
}
