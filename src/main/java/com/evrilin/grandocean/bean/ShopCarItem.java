/*
 * Describes one cart entry: id, a selection flag, image, name, count and an int total price, each
 * with a getter and setter.
 */
package com.evrilin.grandocean.bean;

/**
 * AdapterShopCar's InterfaceShopCar.chooseProduct takes a map of these keyed by Integer.
 */
public class ShopCarItem {
	public int shopId;
	public boolean isSell;
	public String pruductImage;
	public String pruductnName;
	public int prouductCount;
	/**
	 * sumPrice is an int, while the cart adapter computes subtotals as float.
	 */
	public int sumPrice;
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public boolean isSell() {
		return isSell;
	}
	public void setSell(boolean isSell) {
		this.isSell = isSell;
	}
	public String getPruductImage() {
		return pruductImage;
	}
	public void setPruductImage(String pruductImage) {
		this.pruductImage = pruductImage;
	}
	public String getPruductnName() {
		return pruductnName;
	}
	public void setPruductnName(String pruductnName) {
		this.pruductnName = pruductnName;
	}
	public int getProuductCount() {
		return prouductCount;
	}
	public void setProuductCount(int prouductCount) {
		this.prouductCount = prouductCount;
	}
	public int getSumPrice() {
		return sumPrice;
	}
	public void setSumPrice(int sumPrice) {
		this.sumPrice = sumPrice;
	}
	
	

}
