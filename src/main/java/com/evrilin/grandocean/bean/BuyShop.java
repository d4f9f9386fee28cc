/*
 * Holds one shopping-cart line: product id, name, quantity, unit price, image and line total, each
 * with a getter and a setter.
 */
package com.evrilin.grandocean.bean;

/**
 * 购物车中的一条记录 (t_buycar 表的一行)；price 和 allsum 是字符串
 */
public class BuyShop {
	public String product_id;
	public String name;
	/**
	 * The only numeric field; the money fields are text and must be parsed before any arithmetic
	 * with num.
	 */
	public int num;
	public String price;
	public String img;
	public String allsum;
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getAllsum() {
		return allsum;
	}
	public void setAllsum(String allsum) {
		this.allsum = allsum;
	}
}
