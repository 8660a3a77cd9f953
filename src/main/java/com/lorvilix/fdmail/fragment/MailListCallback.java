package com.lorvilix.fdmail.fragment;

/**
 * 邮件列表回调
 */
public interface MailListCallback {

    void onListUpdated();

    /**
     * @param count unread mail count
     */
    void onUnreadCountUpdated(int count);

    void onDownloadSuccess();

    /**
     * This is called after every mail list broadcast, whether or not the list is empty.
     */
    void onEmptyStateChanged();

}
