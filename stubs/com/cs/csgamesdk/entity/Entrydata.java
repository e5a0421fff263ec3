/* Stand-in for the channel SDK's role-entry report. */
package com.cs.csgamesdk.entity;

public class Entrydata {
    private final String userName;

    public Entrydata(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "userName=" + userName;
    }
}
