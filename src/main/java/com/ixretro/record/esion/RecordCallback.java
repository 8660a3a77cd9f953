/*
 * Receives finished takes as a file path with whole seconds, and is told of every touch event on
 * the button, even when recording is disabled.
 */
package com.ixretro.record.esion;

/**
 * 录制 Callback
 */
public interface RecordCallback {
  void onRecordFinished(String outputPath, int duration);

  void onTouch();
}
