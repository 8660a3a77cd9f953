/*
 * Callbacks the attachment list uses to report that it became empty or changed.
 */
package com.lorvilix.fdmail.fragment;

/**
 * 附件列表回调
 */
public interface AttachmentListCallback {
	
	public void onAttachmentsEmpty();
	
	/**
	 * 附件被删除后回调
	 */
	public void onAttachmentsChanged2();
	
}
