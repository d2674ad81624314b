/*
 * Holds one welfare task as read from the server: its two ids, text, coin reward, progress counts
 * and where tapping it leads. Only name, desc, coin_amount, status and redirect_title have
 * setters, so a screen can change those after loading while the rest stay as received.
 */
package com.zaldenix.kkdapp.http.entity;

/**
 * A welfare task. status 0 not started, 1 reward ready to take, 2 finished.
 * redirect_way 1 opens an app page, 2 a web page.
 */
public class TaskListInfo {
	/**
	 * id and task_id are separate long values; nothing in this class ties one to the other.
	 */
	private long id;
	private long task_id;
	private String name;
	private String desc;
	private int coin_amount;
	private int status;
	private int progress;
	private int progress_amount;
	private String redirect_title;
	private int redirect_way;
	private String redirect_url;
	private int is_click_over;

	public long getId() {
		return id;
	}

	public long getTask_id() {
		return task_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getCoin_amount() {
		return coin_amount;
	}

	public void setCoin_amount(int coin_amount) {
		this.coin_amount = coin_amount;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Takes any int; the class does not check it against the 0, 1 and 2 values listed above.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public int getProgress_amount() {
		return progress_amount;
	}

	public String getRedirect_title() {
		return redirect_title;
	}

	public void setRedirect_title(String redirect_title) {
		this.redirect_title = redirect_title;
	}

	public int getRedirect_way() {
		return redirect_way;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public int getIs_click_over() {
		return is_click_over;
	}
}
