/*
 * Turns a color int into an #RRGGBB string, and URL-encodes or decodes text as UTF-8 form data.
 */
package com.welvoro.android;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 
 * Helper for html
 *
 */
public class HtmlHelper {
	
	/**
	 * Get the hex color code
	 */
	public static String getHexColorCode(int color){
		// Masking drops the alpha byte, so 0xFF336699 gives #336699.
		return String.format("#%06X", (0xFFFFFF & color));
	}
	
	/**
	 * Encode
	 */
	public static CharSequence encode(CharSequence value){
		String s = null;
		try {
			// Form encoding turns spaces into '+'; the method returns null if encoding fails.
			s = URLEncoder.encode(value.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}
	
	/**
	 * Decode
	 */
	public static CharSequence decode(CharSequence value){
		String s = null;
		try {
			// Malformed input makes the decoder throw, and the method then returns null.
			s = URLDecoder.decode(value.toString(), "UTF-8");
		} catch (Throwable e) {
		}
		return s;
	}
	

}
