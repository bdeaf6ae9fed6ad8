package com.solletia.salesapp.helper;

/**
 * App-wide settings. The addresses are not final, so a test or the start can point them at the
 * backend replacement's port.
 */
public class WCConstants {

	/** Base address of the app's API; paths are appended to it. */
	public static String BASE_URL = "http://localhost:8080/";

	/** Place look-up (autocomplete) address; the query goes after it as ?input=... */
	public static String PLACES_URL = "http://localhost:8080/place/autocomplete/json";

	/** Whether the app registers for push messages. */
	public static boolean IS_GCM_ENABLE = true;
}
