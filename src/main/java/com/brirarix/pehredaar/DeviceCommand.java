/*
 * Pairs a display label with the message text sent for a device command; both are plain strings
 * stored as given, and the no-argument constructor leaves both null until a setter fills them.
 */
package com.brirarix.pehredaar;

import java.io.Serializable;

public class DeviceCommand implements Serializable {

    private String Name;
    private String Message;

    public DeviceCommand(){

    }

    public DeviceCommand(String name, String message){
        Name=name;
        Message=message;
    }

    /**
     * Sets label and message in one call, matching what the two-argument constructor does.
     */
    public void setNameAndMessage(String name, String message){
        Name=name;
        Message=message;
    }

    public void setName(String name ) {
        Name =name;
    }

    public void setMessage( String message) {
        Message = message;
    }

    public String getName() {
        return Name;
    }

    public String getMessage() {
        return Message;
    }
}
