package com.gallenia.libs.network.model;

/**
 * One request header of a model (AbstractModel.addHeader).
 */
public class HeaderPair {
	public final String name;
	public final String value;

	public HeaderPair(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
