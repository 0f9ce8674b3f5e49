/*
 * Checks whether strings parse as numbers and inserts thousands separators, formatting decimals
 * with a fractional part to exactly two places.
 */
package com.alibaba.cun.assistant.module.home.tools;

import java.text.DecimalFormat;

public class NumberUtil {
	
	public static boolean isInt(String num) {
		try {
			Integer.parseInt(num);
			return true;
		} catch(NumberFormatException e) {
			return false;
		}		    
	}
	
	public static boolean isDouble(String num) {
		try {
			Double.parseDouble(num);
			return true;
		} catch(NumberFormatException e) {
			return false;
		}		    
	}
	
	/**
	 * Worked cases: "1234567" gives "1,234,567" and "99" is returned unchanged. "1234.5" is padded
	 * to "1234.50" and formatted to "1,234.50". "12.5" becomes "12.50" and "12.3456" is rounded to
	 * "12.35". A string that parses as neither an int nor a double comes back unchanged.
	 */
	public static String ThousandsSeparate(String number) {
		if (isInt(number)) {
			if (number.length() < 3) {
				return number;
			}

			long n = Long.parseLong(number);
			DecimalFormat df = new DecimalFormat(",###");
			return df.format(n);
		} else if (isDouble(number)) {
			int index = number.indexOf(".");
			if (index == -1) {
				return number;
			}

			int len = number.length() - 1 - index;

			boolean exceptTwoDpf = true;

			if (len > 2) {				
				exceptTwoDpf = false;
			} else if (len == 1 ){
				number += "0";
			}

			if (index < 3 && exceptTwoDpf == true) {
				return number;
			}

			DecimalFormat df = index < 3 ? new DecimalFormat("#.00") : new DecimalFormat(",###.00");
			return df.format(Double.parseDouble(number));
		}

		return number;
	}
}
