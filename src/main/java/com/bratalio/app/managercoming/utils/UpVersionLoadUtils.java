/*
 * Plain holder of the app version reply: a result code, two message texts and a Data block with
 * the version code, version name, download URL and update type. Every Data field is text, so any
 * number check happens in the caller.
 */
package com.bratalio.app.managercoming.utils;

/**
 * App version reply (wap_inter/other/get_app_version). version_code is numeric text (it goes
 * through Integer.valueOf); type tells a forced update from an optional one.
 */
public class UpVersionLoadUtils {
    public int result;
    public String message;
    public String usermessge;
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Filled and read only through its getters and setters, because its fields are private.
     */
    public static class Data {
        private String version_code;
        private String version_name;
        private String upgrade_url;
        /**
         * UpdateManager treats the text "1" as a forced update. Any other value, null included,
         * means optional.
         */
        private String type;

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getUpgrade_url() {
            return upgrade_url;
        }

        public void setUpgrade_url(String upgrade_url) {
            this.upgrade_url = upgrade_url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
