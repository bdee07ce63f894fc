package com.quaderia.mintour.util;

/**
 * Application logger; logging is switched off, so every method does nothing.
 */
public class Logger {

	/**
	 * Callers still build their message strings; only the output is dropped.
	 */
	public static void logInfo(String tag, String msg) {
	}

	public static void logDebug(String tag, String msg) {
	}

	public static void logError(String tag, String msg) {
	}
}
