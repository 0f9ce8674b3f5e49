/*
 * Turns a byte count into text with up to two decimals and a unit string from the app resources,
 * read through the application context. Each range uses powers of 1024.
 */
package com.taobao.cun.util;

import android.content.Context;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.cunappcommon.R;

import java.text.DecimalFormat;

public class UnitHelper {
	
	public static String transBytes2Readable(long bytes){
		Context context = CunAppContext.getApplication();
		DecimalFormat df = new DecimalFormat("#.##");
		
		if(bytes < 1<<10){ // 0-1k 之间
			// Negative counts show as 0 in the byte unit.
			return Math.max(bytes, 0) + context.getString(R.string.unit_byte);
		} else if(bytes < 1 << 20){ // 1K-1M之间
			return df.format(bytes/(float)(1<<10)) + context.getString(R.string.unit_kilo_byte);
		} else if(bytes < 1 << 30){ // 1M-1G之间
			// The value is shifted down by 10 bits first and then divided by 1024. For example,
			// 1572864 becomes 1536 / 1024, shown as "1.5" followed by the megabyte unit.
			return df.format((bytes>>10)/(float)(1<<10)) + context.getString(R.string.unit_mega_byte);
		} else if(bytes < 1L << 40){ // 1G-1T之间
			return df.format((bytes>>20)/(float)(1<<10)) + context.getString(R.string.unit_gibi_byte);
		}
		
		// Counts of 1 << 40 bytes and above give an empty string.
		return "";
	}
}
