/*
 * Serializable bean describing one attachment: file name, extension, size, path, URL and
 * timestamp, along with a result flag, error code and message, a voice flag and an estimated audio
 * duration. The accessors only store and return values. Nothing derives one field from another, so
 * the voice flag and duration are never set from the extension or size.
 */
package lorvilix.usion.activity.techFAQ.entity;

import java.io.Serializable;

public class TechAttachmentEntity implements Serializable {

    /**
     * Package-private like isVoice, so same-package code can set it without the setter; it is 0
     * when never set.
     */
    int tapeTime; // 音频预估时长
    private String msg;
    private String errorCode;
    boolean isVoice; // 是否為音频
    private String fileName;
    private long size;
    private String path;
    private String url;
    private String extendName;
    private String timestamp;
    /**
     * Primitive fields default to false or 0, so a fresh instance reads result false, not voice,
     * size 0.
     */
    private boolean result;

    public String getErrorCode() {
        return errorCode;
    }

    public String getExtendName() {
        return extendName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getTapeTime() {
        return tapeTime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public boolean isResult() {
        return result;
    }

    /**
     * The boolean accessors drop the field's "is" prefix, giving isVoice() and setVoice().
     */
    public boolean isVoice() {
        return isVoice;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setExtendName(String extendName) {
        this.extendName = extendName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTapeTime(int tapeTime) {
        this.tapeTime = tapeTime;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVoice(boolean isVoice) {
        this.isVoice = isVoice;
    }

}
