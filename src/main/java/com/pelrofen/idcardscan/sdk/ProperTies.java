/*
 * Reads settings from the asset urlconfig.properties and returns the value for one key. The asset
 * is reopened on every lookup. If opening or parsing fails, the stack trace is printed and
 * whatever was loaded is used. A key absent from the loaded properties yields null.
 */
package com.pelrofen.idcardscan.sdk;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class ProperTies {

	public static Properties getProperties(Context context) {
		Properties properties = new Properties();
		try (InputStream is = context.getAssets().open("urlconfig.properties")) {
			properties.load(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties;	
	}
	public static String getPropertiesValue(String name, Context context) {
		Properties properties = getProperties(context);
		// 根据key返回对应的配置值
		String result = properties.getProperty(name);
		new StringBuilder(String.valueOf(name)).append("=").append(result).toString();
		return result;
	}
}
