/*
 * Receives the outcome of a PersonLoadTask: either the parsed people together with paging values,
 * or the raw response after a parse failure.
 */
package com.lorvilix.fdmail.action;

import lorvilix.usion.activity.mail.entity.MailPerson;

import java.util.List;

/**
 * 人员加载任务的回调接口
 */
public interface PersonLoadCallback {
	
	void onPersonsLoaded(List<MailPerson> persons,int start,int pageCount);
	
	void onLoadFailed(String response);
	
}
