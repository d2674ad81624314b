/*
 * Cuts a date-time string to its first seven characters, or to its tail from index 10 on, and
 * returns null when the string is too short.
 */
package com.zaldenix.kkdapp.pinnedsection;

import android.text.TextUtils;

import java.text.ParseException;

public class TimeManagement {
	
	public static String exchangeStringDate(String date) throws ParseException{
		if(!TextUtils.isEmpty(date) && date.length()>7){
			return date.substring(0,7);
		}else{
			return null;
		}
	}
	public static String exchangeStringTime(String date) throws ParseException{
		if(date!=null && date.length()>10){
			return date.substring(10,date.length());
		}else{
			return null;
		}
	}

}
