package com.lorvilix.fdmail.fragment;

import lorvilix.usion.activity.mail.entity.MailPerson;

/**
 * 联系人选择监听器
 * 
 */
public interface PersonSelectListener {
	
	/**
	 * 选择联系人
	 * @param person
	 */
	public void onPersonSelected(MailPerson person);

}
