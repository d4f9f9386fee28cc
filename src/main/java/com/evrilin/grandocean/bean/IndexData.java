package com.evrilin.grandocean.bean;

/**
 * 首页的一个产品；img 是相对 BASE_URL 的路径
 */
public class IndexData {
	/**
	 * id can only be read through getId; name and img are public fields.
	 */
	private String id;
	public String name;
	public String img;
	public String getId() {
		return id;
	}
}
