/*
 * Callback given a finished recording's file path and its duration.
 */
package com.ixretro.record.usion;

public interface RecordFinishListener
{
	void onRecordFinished(String filePath, int duration);
}
