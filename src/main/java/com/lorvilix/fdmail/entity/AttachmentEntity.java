/*
 * Serializable holder for one attachment: names, paths, size, a message, voice-recording details
 * and success and done flags. It exposes them through plain getters and setters that do no
 * checking or conversion. Each getter returns the field as last set. readonly starts at 0 and
 * every other field starts at its Java default.
 */
package com.lorvilix.fdmail.entity;

import java.io.Serializable;

/**
 * 附件实体
 */
public class AttachmentEntity implements Serializable {

	String fileName;
	String adjunctName;
	String filePath;
	String message;
	String path;
	/**
	 * long, so sizes above the int range can be stored.
	 */
	long adjunctSize;
	int tapeTime;
	/**
	 * Read by isVoice() and written by setVoice(boolean).
	 */
	boolean isVoice;
	boolean success;
	boolean isDone;
	String files;
	
	int readonly = 0;// 是否只读

	public String getAdjunctName() {
		return adjunctName;
	}

	public long getAdjunctSize() {
		return adjunctSize;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFiles() {
		return files;
	}

	public String getMessage() {
		return message;
	}

	public String getPath() {
		return path;
	}

	public int getReadonly() {
		return readonly;
	}

	public int getTapeTime() {
		return tapeTime;
	}

	/**
	 * Backed by the isDone field and changed only through setDone.
	 */
	public boolean isDone() {
		return isDone;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isVoice() {
		return isVoice;
	}

	public void setAdjunctName(String adjunctName) {
		this.adjunctName = adjunctName;
	}

	public void setAdjunctSize(long adjunctSize) {
		this.adjunctSize = adjunctSize;
	}

	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFiles(String files) {
		this.files = files;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setReadonly(int readonly) {
		this.readonly = readonly;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTapeTime(int tapeTime) {
		this.tapeTime = tapeTime;
	}

	public void setVoice(boolean isVoice) {
		this.isVoice = isVoice;
	}
}
