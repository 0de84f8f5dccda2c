/*
 * One page of a module; moduleId is package-private so DataManager.getWeb can match on it without
 * a getter.
 */
package com.wellaren.data;

public class Web {
    long moduleId;
    private String guid;
    private String type;
    private String data;

    public String getGuid() {
        return guid;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
