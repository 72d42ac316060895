/*
 * Holds two int state codes, evaluate_state and order_state, both 0 until set, and a name String,
 * each with a plain getter and setter.
 */
package com.bratalio.app.managercoming.bean;

public class PostDataBean01 {
	
	private int evaluate_state;
	
	private int order_state;
	
	private String name;
	

	public int getEvaluate_state() {
		return evaluate_state;
	}

	public void setEvaluate_state(int evaluate_state) {
		this.evaluate_state = evaluate_state;
	}

	public int getOrder_state() {
		return order_state;
	}

	public void setOrder_state(int order_state) {
		this.order_state = order_state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
