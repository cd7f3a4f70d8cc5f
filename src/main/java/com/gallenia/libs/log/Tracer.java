/*
 * Wraps android.util.Log and stack-trace printing behind one process-wide switch, LOG_DEBUG, which
 * every method checks first and returns early on. The switch starts false, so nothing is printed
 * until enable() is called or the public field is set.
 */
package com.gallenia.libs.log;

import android.util.Log;

public class Tracer {

	public static boolean LOG_DEBUG = false;

	public static void enable() {
		LOG_DEBUG = true;
	}

	public static void disable() {
		LOG_DEBUG = false;
	}

	public static void V(String tag, String msg) {
		if (!LOG_DEBUG) {
			return;
		}
		Log.v(tag, msg);
	}

	public static void E(String tag, String msg) {
		if (!LOG_DEBUG) {
			return;
		}
		Log.e(tag, msg);
	}

	public static void I(String tag, String msg) {
		if (!LOG_DEBUG) {
			return;
		}
		Log.i(tag, msg);
	}

	public static void D(String tag, String msg) {
		if (!LOG_DEBUG) {
			return;
		}
		Log.d(tag, msg);
	}

	public static void printStackTrace(Exception e) {
		if (!LOG_DEBUG) {
			return;
		}
		e.printStackTrace();
	}

	public static void printStackTrace(OutOfMemoryError e) {
		if (!LOG_DEBUG) {
			return;
		}
		e.printStackTrace();
	}

	/**
	 * Catches any Throwable the narrower overloads above do not match, because Java picks the
	 * overload by the argument's static type.
	 */
	public static void printStackTrace(Throwable e) {
		if (!LOG_DEBUG) {
			return;
		}
		e.printStackTrace();
	}
}
