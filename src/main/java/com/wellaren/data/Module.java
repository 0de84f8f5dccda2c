/*
 * One module from data.json, filled by Gson through its fields; the id selects its page, and the
 * guid keys its metadata.
 */
package com.wellaren.data;

public class Module {
    private long id;
    private String guid;
    private String name;

    public long getId() {
        return id;
    }

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }
}
