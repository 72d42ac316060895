/*
 * Holds the push setting reply in public fields with getters and setters, and prints all four
 * fields through toString for logging.
 */
package com.bratalio.app.managercoming.utils;

/**
 * Reply of push/index and push/up_push; push is "on" or "off".
 */
public class PushStateUtils {

    public int result;
    public String push;
    public String message;
    public String usermessge;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUsermessge() {
        return usermessge;
    }

    public void setUsermessge(String usermessge) {
        this.usermessge = usermessge;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, because string concatenation converts them that way.
        return "PushStateUtils{result=" + result + ", push=" + push + ", message=" + message
                + ", usermessge=" + usermessge + "}";
    }
}
