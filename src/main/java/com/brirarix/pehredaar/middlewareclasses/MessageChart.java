/*
 * Holds one message record: phone number, body, date text, timestamp, device ID, type and delivery
 * status. All of these are stored and returned as given with no checks. It implements
 * Serializable, so a whole record can be passed along wherever it is serialized.
 */
package com.brirarix.pehredaar.middlewareclasses;

import java.io.Serializable;

public class MessageChart implements Serializable {

    int DeviceId;
    private String MobileNumber;
    private String Date;
    private String Message;
    private long Timestamp;
    /**
     * Neither constructor sets this, so it reads 0 until setDelivery_sts is called.
     */
    private int delivery_sts;
    int Type;

    public MessageChart() {

    }

    /**
     * The date text and the numeric time are stored separately, and nothing keeps the two in step
     * with each other.
     */
    public MessageChart(String senderNumber, String message, String date, long time, int deviceid, int type) {
        this.MobileNumber = senderNumber;
        this.Message = message;
        this.Date = date;
        this.Timestamp = time;
        this.DeviceId = deviceid;
        this.Type = type;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getMessage() {
        return Message;
    }

    public String getDate() {
        return Date;
    }

    public long getTimestamp() {
        return Timestamp;
    }

    public int getDelivery_sts() {
        return delivery_sts;
    }

    public void setMobileNumber(String senderNumber) {
        this.MobileNumber = senderNumber;
    }

    public void setMessage(String msgbody) {
        this.Message = msgbody;
    }

    public void setDate(String dt) {
        this.Date = dt;
    }

    public void setTimestamp(long time) {
        this.Timestamp = time;
    }

    public void setDelivery_sts(int delivery_sts) {
        this.delivery_sts = delivery_sts;
    }

    public int getDeviceId() {
        return DeviceId;
    }

    public int getType() {
        return Type;
    }

    public void setDeviceId(int deviceid) {
        this.DeviceId = deviceid;
    }

    public void setType(int type) {
        this.Type = type;
    }
}
