/*
 * Holds a list of order entries, each with id, image, name, quantity, price, status and order
 * number, all kept as text.
 */
package com.evrilin.grandocean.bean;

import com.evrilin.grandocean.bean.base.Base;

import java.util.ArrayList;
import java.util.List;

//我的订单
public class Order extends Base {
	public List<OrderDetaileData> data;
	{
		// The instance initializer starts the list empty, so callers can iterate it without a null
		// check.
		data = new ArrayList<Order.OrderDetaileData>();
	}	
	public class OrderDetaileData {
		 public String id;
		 public String img;
		 public String name;
		 public String goods_nums;
		 public String goods_price;
		 public String status;
		 public String bottom;
		 public String order_no ;
	}
}
