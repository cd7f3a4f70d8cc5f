/*
 * Single shared BooleanExt built with null; the private constructor keeps INSTANCE the only one.
 */
package com.talrevel.base.util;

public final class Otherwise extends BooleanExt {
	
	public static final Otherwise INSTANCE = new Otherwise();
	
	private Otherwise() {
		super(null);
	}
	
}
