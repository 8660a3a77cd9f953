package com.lorvilix.fdmail.entity;

import java.util.List;

/**
 * One page of a mail list as the server sends it: {success, start, pageCount, result:[...]}.
 * type is the folder it belongs to.
 */
public class MailBean {
	boolean success;
	int start;
	int pageCount;
	String type;
	List<MailEntity> result;

	public boolean isSuccess() {
		return success;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<MailEntity> getResult() {
		return result;
	}

	public void setResult(List<MailEntity> result) {
		this.result = result;
	}
}
