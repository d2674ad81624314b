package com.seldelin.rhino.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The interest rules, with values worked out by hand (rates in hundredths of a percent). */
public class LixiTest {

	@Test
	public void interestByDayAndByMonthRoundDownAndUp() {
		// 10000 × 1100 × 30 / 3600000 = 91.67
		assertEquals(91, Lixi.interestByDayRoundDown(10000, 1100, 30));
		assertEquals(92, Lixi.interestByDayRoundUp(10000, 1100, 30));
		// 10000 × 1100 × 3 / 120000 = 275 exactly; 1 month = 91.67
		assertEquals(275, Lixi.interestByMonthRoundDown(10000, 1100, 3));
		assertEquals(275, Lixi.interestByMonthRoundUp(10000, 1100, 3));
		assertEquals(91, Lixi.interestByMonthRoundDown(10000, 1100, 1));
		assertEquals(92, Lixi.interestByMonthRoundUp(10000, 1100, 1));
	}

	@Test
	public void calcIncomeChoosesTheRuleByRepayTypeAndTermUnit() {
		// step-by-step repayment by month: 275 + 50 + 25, each part rounded down
		assertEquals(350, Lixi.calcIncome(1, 1, 10000, 1100, 200, 100, 3));
		// by day: 91.67 + 16.67 + 8.33, each rounded down
		assertEquals(115, Lixi.calcIncome(1, 2, 10000, 1100, 200, 100, 30));
		// one-time repayment by month: one month rounded down, times the months
		assertEquals(273, Lixi.calcIncome(2, 1, 10000, 1100, 0, 0, 3));
		assertEquals(115, Lixi.calcIncome(2, 2, 10000, 1100, 200, 100, 30));
		// experience gold: by day only
		assertEquals(91, Lixi.calcIncome(5, 2, 10000, 1100, 0, 0, 30));
		assertEquals(0, Lixi.calcIncome(5, 1, 10000, 1100, 0, 0, 3));
		// trust plans and unknown types or units are not computed
		assertEquals(0, Lixi.calcIncome(3, 2, 10000, 1100, 0, 0, 30));
		assertEquals(0, Lixi.calcIncome(4, 2, 10000, 1100, 0, 0, 30));
		assertEquals(0, Lixi.calcIncome(1, 3, 10000, 1100, 0, 0, 30));
	}

	@Test
	public void transferPriceAddsTheHeldInterestAndAppliesTheFactor() {
		// interest 5000 × 988 × 3 / 3600000 = 4.1 → 4, extra 0.78 → 0
		assertEquals(5004.0, Lixi.calcPerTransferPrice(5000, 988, 188, 3, 10000), 0);
		// 5004 × 9900 / 10000 = 4953.96, dropped to 4953 by the long division
		assertEquals(4953.0, Lixi.calcPerTransferPrice(5000, 988, 188, 3, 9900), 0);
	}
}
