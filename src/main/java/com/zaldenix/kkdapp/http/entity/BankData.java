package com.zaldenix.kkdapp.http.entity;

/**
 * Reply of the card pre-binding request: the ticket and binding id the confirm step sends back.
 */
public class BankData {
	private String ticket;
	private String bindingId;

	public String getTicket() {
		return ticket;
	}

	public String getBindingId() {
		return bindingId;
	}
}
