/*
 * Holds the details of a single order in data.
 */
package com.evrilin.grandocean.bean;

import com.evrilin.grandocean.bean.base.Base;

public class OrderDetaile extends Base {

   /**
    * goods_nums is an int, while the prices and real_amount stay as text.
    */
   public class Detaile{
	   public String goods_id;
	    public String goods_img;
	    public String telphone;
	    public String pay_type;
	    public String status;
	    public String bottom;
	    public String goods_name;
	    public int goods_nums;
	    public String order_no;
	    public String goods_price;
	    public String create_time;
	    public String address;
	    public String accept_name;
	    public String postcode;
	    public String real_amount;
   }
   /**
    * There is no initializer, so data stays null until it is assigned.
    */
   public Detaile data;
}
