/*
 * Holds a friend entry as private string fields; none of them is annotated with EADBField, and no
 * method reads or writes them.
 */
package com.zaldenix.kkdapp.db.user.model;

import com.zaldenix.kkdapp.db.base.EABaseModel;

public class FriendsModel extends EABaseModel{

	private static final String TABLE_NAME = FriendsModel.class.getSimpleName();

	private String customerId;
	private String customerName;
	private String customerRealname;
	private String addDate;
	private String amount;
	private String userHeadUrl;

}
