package com.bratalio.app.managercoming.info;

/**
 * Top-level category (left list of the category tab).
 */
public class ClassfyCategoryInfo {
    private String id;
    private String name;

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
