package com.zaldenix.kkdapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks of Chinese resident ID numbers: 15 digits (old form, birth date yyMMdd of the 1900s) or
 * 18 characters (17 digits, birth date yyyyMMdd, then a check digit 0-9 or X).
 */
public class IdcardValidator {

	/** Weights of the first 17 digits (GB 11643). */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** Check character for each weighted sum modulo 11. */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/** True for a well-formed 15- or 18-character ID with a real, past birth date. */
	public static boolean isValidatedAllIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (idcard.length() == 15) {
			return isDigits(idcard) && birthDate(idcard) != null;
		}
		if (idcard.length() == 18) {
			String body = idcard.substring(0, 17);
			if (!isDigits(body) || birthDate(idcard) == null) {
				return false;
			}
			return Character.toUpperCase(idcard.charAt(17)) == checkCode(body);
		}
		return false;
	}

	/**
	 * True when the holder is 18 or older today. Throws ParseException when no birth date can be
	 * read (wrong length or not a date).
	 */
	public static boolean isVerifyAdult(String idcard) throws ParseException {
		Date birth = parseBirth(idcard);
		Calendar adult = Calendar.getInstance();
		adult.setTime(birth);
		adult.add(Calendar.YEAR, 18);
		return !adult.getTime().after(new Date());
	}

	private static char checkCode(String body17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body17.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES[sum % 11];
	}

	private static boolean isDigits(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	/** The birth date, or null when it is not a real date or lies in the future. */
	private static Date birthDate(String idcard) {
		try {
			Date d = parseBirth(idcard);
			return d.after(new Date()) ? null : d;
		} catch (ParseException e) {
			return null;
		}
	}

	private static Date parseBirth(String idcard) throws ParseException {
		String text;
		if (idcard != null && idcard.length() == 18) {
			text = idcard.substring(6, 14);
		} else if (idcard != null && idcard.length() == 15) {
			text = "19" + idcard.substring(6, 12);
		} else {
			throw new ParseException("ID number must have 15 or 18 characters: " + idcard, 0);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		format.setLenient(false);
		Date d = format.parse(text);
		if (!format.format(d).equals(text)) {
			throw new ParseException("Not a date: " + text, 0);
		}
		return d;
	}
}
