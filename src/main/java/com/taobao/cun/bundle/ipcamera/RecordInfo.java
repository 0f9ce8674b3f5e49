/*
 * Plain mutable bean with no checks on its values: ids, times and length are stored exactly as
 * set. A PlayInfo holds one, and the record type is what tells a live view from a stored
 * recording.
 */
package com.taobao.cun.bundle.ipcamera;

/**
 * One recording of a device: its id, time span (milliseconds), size and kind.
 */
public class RecordInfo {
    public enum RecordType {
        LIVE, LOCAL
    }

    public enum RecordEventType {
        All, Manual, Event
    }

    /**
     * A new record is LOCAL until setType changes it, so only an explicit LIVE marks live view.
     */
    private RecordType type = RecordType.LOCAL;
    /**
     * Has no default, unlike type, and stays null until setEventType is called.
     */
    private RecordEventType eventType;
    private String deviceId;
    private String deviceKey;
    private String recordID;
    /**
     * Nothing ties startTime to endTime. A caller wanting the span computes endTime - startTime
     * itself; for example, 0 and 60000 give 60000 ms.
     */
    private long startTime;
    private long endTime;
    private long fileLength;

    public RecordType getType() {
        return type;
    }

    public void setType(RecordType type) {
        this.type = type;
    }

    public RecordEventType getEventType() {
        return eventType;
    }

    public void setEventType(RecordEventType eventType) {
        this.eventType = eventType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }
}
