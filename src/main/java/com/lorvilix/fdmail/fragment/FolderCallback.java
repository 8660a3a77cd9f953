/*
 * Callbacks a folder view uses to request a refresh and report a new total.
 */
package com.lorvilix.fdmail.fragment;

/**
 * 文件夹操作回调
 *
 */
public interface FolderCallback {
	
	public void onRefresh();

    void onIndexChanged(int total);
}
