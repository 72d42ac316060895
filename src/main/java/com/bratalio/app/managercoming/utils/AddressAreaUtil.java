package com.bratalio.app.managercoming.utils;

/**
 * Reply of member/area. L must be given through a TypeToken.
 */
public class AddressAreaUtil<L> {

    public int result;
    public String message;
    public String usermessge;
    public L data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public L getData() {
        return data;
    }

    public void setData(L data) {
        this.data = data;
    }
}
