/*
 * Serializable product record, so it can be put into an Intent or Bundle; sale and comments have
 * no setters and are set through their public fields.
 */
package com.evrilin.grandocean.bean;

import java.io.Serializable;

/**
 * 产品列表中的一个产品；所有字段都是字符串
 */
public class Data implements Serializable {
	public String id;
	public String name;
	public String sell_price;
	public String img;
	public String sale;// 总销量
	public String comments;// 评价人数
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
