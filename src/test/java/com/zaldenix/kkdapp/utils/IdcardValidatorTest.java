/*
 * Checks IdcardValidator's full-number check against fixed 18- and 15-character numbers for
 * character set, length, birth date and check digit. It also checks the adult test against a birth
 * date computed from today's clock, so the under-18 case stays under 18 whenever the test runs.
 */
package com.zaldenix.kkdapp.utils;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class IdcardValidatorTest {

	@Test
	public void validatesLengthDateAndCheckDigit() {
		// valid: 18 characters (check digit X, lower case accepted) and the old 15-digit form
		assertTrue(IdcardValidator.isValidatedAllIdcard("11010519491231002X"));
		// The same number with a lower-case x must also pass.
		assertTrue(IdcardValidator.isValidatedAllIdcard("11010519491231002x"));
		assertTrue(IdcardValidator.isValidatedAllIdcard("440304199003076313"));
		// The 15-character form has no check digit, so only its digits and date can make it fail.
		assertTrue(IdcardValidator.isValidatedAllIdcard("110105491231002"));
		// bad check digit
		assertFalse(IdcardValidator.isValidatedAllIdcard("440304199003076314"));
		assertFalse(IdcardValidator.isValidatedAllIdcard("110105194912310021"));
		// bad date: 30 February (check digit right), and month 13 in the 15-digit form
		assertFalse(IdcardValidator.isValidatedAllIdcard("110105199302300011"));
		assertFalse(IdcardValidator.isValidatedAllIdcard("110105491331002"));
		// bad length or characters
		assertFalse(IdcardValidator.isValidatedAllIdcard("4403041990030763"));
		assertFalse(IdcardValidator.isValidatedAllIdcard("4403041990030763131"));
		assertFalse(IdcardValidator.isValidatedAllIdcard("44030419900307631A"));
		assertFalse(IdcardValidator.isValidatedAllIdcard(""));
	}

	@Test
	public void adultIsEighteenOrOlder() throws ParseException {
		assertTrue(IdcardValidator.isVerifyAdult("440304199003076313"));
		Calendar tenYearsAgo = Calendar.getInstance();
		tenYearsAgo.add(Calendar.YEAR, -10);
		// Locale.US keeps the digits ASCII; the eight-digit date sits between the six-character
		// prefix and four more characters, making 18 in all.
		String birth = new SimpleDateFormat("yyyyMMdd", Locale.US).format(tenYearsAgo.getTime());
		assertFalse(IdcardValidator.isVerifyAdult("440304" + birth + "0010"));
		try {
			// Fourteen characters give no birth date, so isVerifyAdult must throw ParseException
			// rather than return false.
			IdcardValidator.isVerifyAdult("44030419900307");
			fail("a wrong length has no birth date");
		} catch (ParseException expected) {
			// expected
		}
	}
}
