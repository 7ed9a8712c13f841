/*
 * Holds one RF sensor's id, port, name and status text, and is Serializable.
 */
package com.brirarix.pehredaar;

import java.io.Serializable;

public class  RfsensorClass implements Serializable {
    public static final String TAG= "RfsensorClass";


    String Id;
    String Status;          //Opened or Closed
    int Port;
    String Name;

    RfsensorClass(String Id,int status,int port,String Name){
        setId(Id);
        setPort(port);
        setStatus(status);
        setName(Name);
    }

    public void setId(String id) {
        Id = id;
    }

    public void setPort(int port) {
        Port = port;
    }

    /**
     * 0 becomes "Closed" and any other value "Opened", so only the text is kept, not the numeric
     * code.
     */
    public void setStatus(int stat) {
        if(stat==0)
            Status = "Closed";
        else
            Status = "Opened";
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
