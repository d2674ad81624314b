package com.seldelin.rhino.util;

public class Lixi {

	/**
	 * Simple interest by day on a 360-day year, rounded down. Rates are in hundredths of a
	 * percent, so the divisor is 10000 × 360. For example, 10000 at 1100 for 30 days gives
	 * 330000000 / 3600000 = 91.67, returned as 91.
	 */
	public static long interestByDayRoundDown(long debtAmout, long fixInterRate,
			long investLimit) {
		// Long division already drops the fraction, so floor changes nothing here. The three-way
		// product can overflow long for large amounts.
		return (long) Math.floor((debtAmout * fixInterRate * investLimit)/3600000);
	}
	
	public static long interestByDayRoundUp(long debtAmout, long fixInterRate,
			long investLimit) {
		// Multiplying by 1.0 makes the division floating-point, so ceil can round up. The same
		// example gives 92. The product is still formed in long before the conversion.
		return (long) Math.ceil((debtAmout * fixInterRate * investLimit * 1.0)/3600000);
	}
	
	/**
	 * Monthly variant, with divisor 10000 × 12. 10000 at 1100 for 3 months gives 33000000 / 120000
	 * = 275.
	 */
	public static long interestByMonthRoundDown(long debtAmout, long fixInterRate,
			long investLimit) {
		return (long) Math.floor((debtAmout * fixInterRate * investLimit)/120000);
	}
	
	public static long interestByMonthRoundUp(long debtAmout, long fixInterRate,
			long investLimit) {
		return (long) Math.ceil((debtAmout * fixInterRate * investLimit * 1.0)/120000);
	}
	
	
	/**
	 * 专项回笼复投收益计算：按自然日-简单
	 * @param principal 本金
	 * @param rate 年化收益
	 * @param extraRate 额外收益
	 * @param couponRate 返现福利
	 * @param holdDays 自然日天数
	 */
	public static long calcIncomeYcxhbfxByDay(long principal, long rate,
			long extraRate, long couponRate, long holdDays) {
		long ret = 0l;
		// Each part is rounded down on its own, so the sum can be up to 2 below rounding rate +
		// extraRate + couponRate in one step.
		long shouldGainInterest = interestByDayRoundDown(principal, rate, holdDays);
		long shouldGainExtraInterest = interestByDayRoundDown(principal, extraRate, holdDays);
		ret = shouldGainInterest + shouldGainExtraInterest;
		long shouldPriviligeInterest = interestByDayRoundDown(principal, couponRate, holdDays);
		ret = ret + shouldPriviligeInterest;
		return ret;
	}
	
	/**
	 * 专项回笼复投收益计算：按自然月-简单
	 * @param principal 本金
	 * @param rate 年化收益
	 * @param extraRate 额外收益
	 * @param couponRate 返现福利
	 * @param holdMonths 自然月数
	 */
	public static long calcIncomeYcxhbfxByMonth(long principal, long rate,
			long extraRate, long couponRate, long holdMonths) {
		long ret = 0l;
		long shouldGainInterest = interestByMonthRoundDown(principal, rate, holdMonths);
		long shouldGainExtraInterest = interestByMonthRoundDown(principal, extraRate, holdMonths);
		ret = shouldGainInterest + shouldGainExtraInterest;
		long shouldPriviligeInterest = interestByMonthRoundDown(principal, couponRate, holdMonths);
		ret = ret + shouldPriviligeInterest;
		return ret;
	}
	
	/**
	 * 享享红包收益计算：按自然日-简单
	 * @param principal 本金
	 * @param rate 年化收益
	 * @param extraRate 额外收益
	 * @param couponRate 返现福利
	 * @param holdDays 自然日天数
	 */
	public static long calcIncomeXxhbByDay(long principal, long rate,
			long extraRate, long couponRate, long holdDays) {
		return calcIncomeYcxhbfxByDay(principal,  rate,
				 extraRate,  couponRate,  holdDays);
	}
	
	
	/**
	 * 享享红包收益计算：按自然月-简单
	 * @param principal 本金
	 * @param rate 年化收益
	 * @param extraRate 额外收益
	 * @param couponRate 返现福利
	 * @param holdMonths 自然月数
	 */
	public static long calcIncomeXxhbByMonth(long principal, long rate,
			long extraRate, long couponRate, long holdMonths) {
		long ret = 0l;
		// One month is computed, rounded down, then multiplied, so the rounding loss repeats every
		// month. 10000 at 1100 for 3 months gives 91 × 3 = 273, against 275 from the ByMonth
		// formula.
		long shouldGainInterest = interestByMonthRoundDown(principal, rate, 1);
		long shouldGainExtraInterest = interestByMonthRoundDown(principal, extraRate, 1);
		ret = shouldGainInterest + shouldGainExtraInterest;
		
		long shouldPriviligeInterest = interestByMonthRoundDown(principal, couponRate, 1);
		ret = ret + shouldPriviligeInterest;
		
		ret = ret * holdMonths;
		return ret;
	}
	
	
	/**
	 * 体验标收益计算：按自然日-简单
	 * @param principal 本金、总金额
	 * @param rate 年化
	 * @param extraRate 额外收益
	 * @param couponRate 返现福利
	 * @param holdDays 自然天数
	 */
	public static long calcIncomeTybByDay(long principal, long rate,
			long extraRate, long couponRate, long holdDays) {
		long ret = 0l;
		long shouldGainInterest = interestByDayRoundDown(principal, rate, holdDays);
		long shouldGainExtraInterest = interestByDayRoundDown(principal, extraRate, holdDays);
		ret = shouldGainInterest + shouldGainExtraInterest;
		long shouldPriviligeInterest = interestByDayRoundDown(principal, couponRate, holdDays);
		ret = ret + shouldPriviligeInterest;
		return ret;
	}
	/**
	 * 计算总的收益金额，投资列表页根据不同类型的标来计算得来
	 * @param repayType 还款方式：1：债权逐步回款 2：债权统一回款 3：信托计划 4：中金 5：体验金
	 * @param termUnit 计息单位：1：月 2：天
	 * @param principal 本金
	 * @param rate 年化收益(百分之几*100，eg:11%利率 rate=11*100=1100)
	 * @param extraRate 额外收益(百分之几*100，eg:2%加息 extraRate=2*100=200)
	 * @param couponRate 返现福利(百分之几*100，eg:1%返现福利 couponRate=1*100=100)
	 * @param holdTerm 自然日/自然月
	 * @return 收益
	 */
	public static long calcIncome(int repayType,int termUnit,long principal,long rate,long extraRate,long couponRate,long holdTerm){
		// An unknown repayType or termUnit leaves this at 0, and 0 is returned.
		long ret = 0l;
		switch (repayType) {
		case 1: //债权逐步回款：按自然月 按自然日
			switch (termUnit) {
			case 1: //债权逐步回款：按自然月
				ret = calcIncomeYcxhbfxByMonth(principal, rate, extraRate, couponRate,holdTerm);
				break;
			case 2: //债权逐步回款：按自然日
				ret = calcIncomeYcxhbfxByDay(principal, rate, extraRate, couponRate, holdTerm);
				break;

			default:
				break;
			}
			break;
		case 2://债权统一回款：按自然月 按自然日
			switch (termUnit) {
			case 1: //债权统一回款：按自然月
				ret = calcIncomeXxhbByMonth(principal, rate, extraRate, couponRate,holdTerm);
				break;
			case 2: //债权统一回款：按自然日
				ret = calcIncomeXxhbByDay(principal, rate, extraRate, couponRate,holdTerm);
				break;

			default:
				break;
			}			
			break;
		case 3://信托计划 暂不支持计算
			// Types 3 and 4, and type 5 by month, return 0 without reaching the print below.
			return 0l;
		case 4://中金 暂不支持计算
			return 0l;
			
		case 5://体验金
			
			switch (termUnit) {
			case 1:
				return 0l;
			case 2:
				ret = calcIncomeTybByDay(principal, rate, extraRate, couponRate,holdTerm);
				break;

			default:
				break;
			}	
			
			break;

		default:
			break;
		}
		System.out.println("收益===="+ret);
		return ret;
	}	
	
	/**
	 * 红包投资计算快快金额（转让出去的）
	 * @param perPrincipal 单份本金
	 * @param rate 基准收益
	 * @param extraRate 额外收益
	 * @param holdDays 持有天数
	 * @param transferFactor 投资系数
	 */
	public static double calcPerTransferPrice(long perPrincipal,long rate,long extraRate,long holdDays, long transferFactor){
		long shouldGainInterest = interestByDayRoundDown(perPrincipal, rate, holdDays);
		long shouldGainExtraInterest = interestByDayRoundDown(perPrincipal, extraRate, holdDays);
		// transferFactor is in ten-thousandths, where 10000 means 1.0. The multiplication happens
		// before the long division, so the result is always a whole number. main's inputs give
		// interest of 4 + 0 and a price of 5004.0.
		return Math.floor((perPrincipal + shouldGainInterest + shouldGainExtraInterest) * transferFactor/10000);
	}
	
	public static void main(String[] args) {
		
		System.out.println(calcPerTransferPrice(5000, 988, 188, 3, 10000));
		
	}
	
}
