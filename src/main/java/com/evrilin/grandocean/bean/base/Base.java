package com.evrilin.grandocean.bean.base;

/**
 * Shared response fields; code and message carry the server status, count the number of records a
 * query returned.
 */
public class Base {

	public int id;// 编号
	public int count;// 查询的数量
	public int code;
	public String message;// 状态消息

}
