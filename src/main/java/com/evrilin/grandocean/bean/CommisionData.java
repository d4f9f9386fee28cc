/*
 * Holds one commission record: user name, completion time, order amount, pos and commission.
 */
package com.evrilin.grandocean.bean;

/**
 * Every value, amounts included, is kept as text, so callers parse them before doing any
 * arithmetic. The public fields and the getters and setters reach the same storage.
 */
public class CommisionData{
	 public String username;
	 public String completion_time;
	 public String order_amount;
	 public String pos;
	 public String commision;
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getCompletion_time() {
		return completion_time;
	}
	public void setCompletion_time(String completion_time) {
		this.completion_time = completion_time;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public String getPos() {
		return pos;
	}
	public void setPos(String pos) {
		this.pos = pos;
	}
	public String getCommision() {
		return commision;
	}
	public void setCommision(String commision) {
		this.commision = commision;
	}
	 
}
