/*
 * Describes one RF sensor by ID, port, name and an open or closed state, turning the numeric state
 * into text when it is stored.
 */
package com.brirarix.pehredaar.middlewareclasses;

import java.io.Serializable;

public class RfsensorClass implements Serializable{
    public static final String TAG= "RfsensorClass";
    String Id, Status, Name;
    int Port;

    public RfsensorClass(String id, int status, int port, String name) {
        setId(id);
        setPort(port);
        setStatus(status);
        setName(name);
    }

    public void setId(String id) {
        Id = id;
    }

    public void setPort(int port) {
        Port = port;
    }

    /**
     * Only 0 gives "Closed"; any other value, such as 1 or -1, gives "Opened". getStatus returns
     * only this text, never the number passed in.
     */
    public void setStatus(int stat) {
        if(stat == 0) Status = "Closed";
        else Status = "Opened";
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public int getPort() {
        return Port;
    }

    public String getStatus() {
        return Status;
    }

    public String getName() {
        return Name;
    }
}
