package com.bratalio.app.managercoming.utils;

/**
 * Reply of payment/topay read through queryPayInfo. L must be given through a TypeToken.
 */
public class PayInfoUtils<L> {

    public int result;
    public String message;
    public String usermessge;
    public L data;

    public L getData() {
        return data;
    }

    public void setData(L data) {
        this.data = data;
    }
}
