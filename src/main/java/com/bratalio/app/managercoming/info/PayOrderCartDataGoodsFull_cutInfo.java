package com.bratalio.app.managercoming.info;

/**
 * 满减: spend cost, get reduce off.
 */
public class PayOrderCartDataGoodsFull_cutInfo {
    private String id;
    /**
     * Kept as float: the checkout boxes these into a map and reads them back with a (float) cast.
     */
    private float cost;
    private float reduce;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public float getReduce() {
        return reduce;
    }

    public void setReduce(float reduce) {
        this.reduce = reduce;
    }
}
