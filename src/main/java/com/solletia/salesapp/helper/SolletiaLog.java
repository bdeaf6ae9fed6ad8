package com.solletia.salesapp.helper;

import android.util.Log;

/**
 * Class to handle console printing 
 *
 */
public class SolletiaLog {
  /**
   * You can disable all console message by changing the flag IS_ENABLED true/false
   * depending on development environmental condition
   */
  private final static boolean IS_ENABLED = false;
  
  /**
   * This method writes the info level log
   * @param tag The TAG/Source name
   * @param msg Message to be logged
   */
	public static void i(String tag, String msg) {
		// IS_ENABLED is a compile-time false constant, so every method in this class is a no-op
		// until it is changed.
		if (IS_ENABLED)
			Log.i(tag, msg);
	}

	/**
	 * This method writes the error level log
   * @param tag The TAG/Source name
	 * @param msg Message to be logged
	 */
	public static void e(String tag, String msg) {
		if (IS_ENABLED)
			Log.e(tag, msg);
	}

	 /**
	   * This method writes the debug level log
	   * @param tag The TAG/Source name
	   * @param msg Message to be logged
	   */
	public static void d(String tag, String msg) {
		if (IS_ENABLED)
			Log.d(tag, msg);
	}

	  /**
	   * This method writes the warn level log
	   * @param tag The TAG/Source name
	   * @param msg Message to be logged
	   */
	public static void w(String tag, String msg) {
		if (IS_ENABLED)
			Log.w(tag, msg);
	}

	  /**
	   * This method writes the verbose level log
	   * @param tag The TAG/Source name
	   * @param msg Message to be logged
	   */
	public static void v(String tag, String msg) {
		if (IS_ENABLED)
			Log.v(tag, msg);
	}

	  /**
	   * This method writes the info level log
	   * @param tag The TAG/Source name
	   * @param msg Message to be logged
	   * @param e Exception/Throwable object obtained from catch blocks
	   */
	public static void i(String tag, String msg, Throwable e) {
		if (IS_ENABLED)
			Log.i(tag, msg, e);
	}

	/**
	 * This method writes the error level log
	 * @param tag The TAG/Source name
	 * @param msg Message to be logged
	 * @param e Exception/Throwable object obtained from catch blocks
	 */
	public static void e(String tag, String msg, Throwable e) {
		if (IS_ENABLED)
			Log.e(tag, msg, e);
	}

	 /**
	   * This method writes the debug level log
	   * @param tag The TAG/Source name
	   * @param msg Message to be logged
	   * @param e Exception/Throwable object obtained from catch blocks
	   */
	public static void d(String tag, String msg, Throwable e) {
		if (IS_ENABLED)
			Log.d(tag, msg, e);
	}

	  /**
	   * This method writes the verbose level log
	   * @param tag The TAG/Source name
	   * @param msg Message to be logged
	   * @param e Exception/Throwable object obtained from catch blocks
	   */
	public static void v(String tag, String msg, Throwable e) {
		if (IS_ENABLED)
			Log.v(tag, msg, e);
	}
}
