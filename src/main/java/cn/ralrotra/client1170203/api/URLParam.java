package cn.ralrotra.client1170203.api;

/**
 * Parameters every request to the app's server carries.
 */
public class URLParam {
	/** The signed-in user's login string; empty until a login is restored or set. */
	public static String LoginStr = "";
}
