package com.bratalio.app.managercoming.info;

/**
 * Base of list entries that carry an id and a name (see GroupInfo).
 */
public class BaseInfo {
    protected String id;
    protected String name;

    public BaseInfo() {
    }

    public BaseInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
