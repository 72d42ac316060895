/*
 * Adds nothing to BaseInfo. Both constructors only defer to it, and the second forwards id and
 * name.
 */
package com.bratalio.app.managercoming.info;

public class GroupInfo extends BaseInfo {
    public GroupInfo() {
    }

    public GroupInfo(String id, String name) {
        super(id, name);
    }
}
