package com.lorvilix.datetime;

/**
 * 日期时间滚轮视图对话框监听器。<br>
 */
public abstract class OnDateTimeSetListener {

    /**
     * Receives the confirmed picker values; month and day arrive one-based, and hour starts from
     * zero.
     */
    public abstract void onDateTimeSet(int year, int month, int day,
                                       int hour, int minute, int second);

}
