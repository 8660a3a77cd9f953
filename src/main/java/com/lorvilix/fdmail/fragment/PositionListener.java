package com.lorvilix.fdmail.fragment;

/**
 * 位置变化监听器
 * 
 */
public interface PositionListener {
	
	/**
	 * @param index
	 */
	public void onPositionChanged(int index);
	
}
