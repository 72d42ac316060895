/*
 * Payment details kept in the private string fields notify, subject, pay_sn and api_pay_amount,
 * which are reached only through accessors. api_pay_amount is held as a string, so it must be
 * parsed before any arithmetic.
 */
package com.bratalio.app.managercoming.utils;

public class PayOrderInfoUtils {
    private String notify;
    private String subject;
    private String pay_sn;
    private String api_pay_amount;

    /**
     * getNotifyl and setNotifyl are the accessor pair for the notify field.
     */
    public String getNotifyl() {
        return notify;
    }

    public void setNotifyl(String notify) {
        this.notify = notify;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public String getApi_pay_amount() {
        return api_pay_amount;
    }

    public void setApi_pay_amount(String api_pay_amount) {
        this.api_pay_amount = api_pay_amount;
    }

}
