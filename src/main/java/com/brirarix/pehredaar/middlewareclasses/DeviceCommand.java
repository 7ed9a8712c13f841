/*
 * Pairs a command's display name with the message text sent for it. The no-arg constructor leaves
 * both null, and setNameAndMessage replaces both in one call.
 */
package com.brirarix.pehredaar.middlewareclasses;

import java.io.Serializable;

public class DeviceCommand implements Serializable {
    private String Name;
    private String Message;

    public DeviceCommand() {
    }

    public DeviceCommand(String name, String msg) {
        Name = name;
        Message = msg;
    }

    public void setNameAndMessage(String name, String msg) {
        Name = name;
        Message = msg;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setMessage(String msg) {
        Message = msg;
    }

    public String getName() {
        return Name;
    }

    public String getMessage() {
        return Message;
    }
}
