package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * One page of the user's coupons, with the texts of the pages that list them.
 */
public class MyDiscountCouponData {
	private int pageNO;
	private int pageCount;
	private int totalCount;
	private List<MyDiscountCouponDataList> dataList;
	private String goHappyTree; // where the "get more" link goes
	private String investText;
	private String warnText;
	private List<ContractListBean> contractList;

	public int getPageNO() {
		return pageNO;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<MyDiscountCouponDataList> getDataList() {
		return dataList;
	}

	public String getGoHappyTree() {
		return goHappyTree;
	}

	public String getInvestText() {
		return investText;
	}

	public String getWarnText() {
		return warnText;
	}

	public List<ContractListBean> getContractList() {
		return contractList;
	}
}
