/*
 * Holds process-wide static settings: the parsed JSON config, ad and analytics ids, device
 * identity values sent as request headers, score query formats, and the stored screen size.
 */
package com.mw.commonutils;

import java.math.BigInteger;

import org.json.JSONObject;

public class MWDeviceGlobals {

	 public static JSONObject config = null;
	    public static String DEFAULT_ADMOB_ID = "YOUR_ADMOB_ID";
	    
	    public static String DEFAULT_ADWHIRL_ID = "YOUR_ADWHIRL_ID";
	    
	 public static final String TWIT_KEY = "YOUR_TWITTER_KEY";
	    public static final String TWIT_SECRET = "YOUR_TWITTER_SECRET";
		
	   public static String UUID = null;
	   public static String PACKAGE_NAME = null;
	   public static String FLURRY_ID = "YOUR_FLURRY_ID";
	   public static String UN = "";
	    public static String HASH = "";
	    public static String APPID;
	    public static String CLIENT_VERSION;
	    public static String ISOCC = "";
	    /**
	     * The fetch format takes eight arguments, with score as an integer (%d). The put format
	     * takes nine, with score as a string and two adjacent %s at the end.
	     */
	    public static String SCORES_FETCH_PARAMS="type=get&un=%s&all=%s&score=%d&st=%s&appid=%s&cv=%s&uuid=%s&isocc=%s";
	    public static String SCORES_PUT_PARAMS="type=put&un=%s&all=%s&appid=%s&cv=%s&uuid=%s&isocc=%s&score=%s&hash=%s%s";
	   
	   /**
	    * Both are -1 until setWidth and setHeight are called.
	    */
	   private static int width = -1,height = -1;
	   
	    /**
	     * Returns the lowercase 32-character hex MD5 of the string's UTF-8 bytes. It returns null
	     * if hashing fails or the input is null.
	     */
	    public static String MD5(String md5) {
	    	   try {
	    	        java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
	    	        md.update(md5.getBytes("UTF-8"));
	    	        byte[] array = md.digest();
	    	        String tmp = new BigInteger(1,array).toString(16).toLowerCase();
	    	        // Leading "0"s make a digest that starts with zero nibbles read as 32 hex digits.
	    	        while (tmp.length() < 32) {
	    	        	tmp = "0"+tmp;
	    	        }
	    	        return tmp;
	    	    } catch (Exception e) {
	    	    }
	    	    return null;
	    	}

	public static void setWidth(int w) {
		width = w;
	}
	
	public static void setHeight(int h) {
		height = h;
	}

	public static int getWidth() {
		return width;
	}
	
	public static int getHeight() {
		return height;
	}
}
