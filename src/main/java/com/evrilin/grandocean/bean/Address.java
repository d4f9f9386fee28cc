/*
 * Holds a list of address records, each made of text fields for the recipient, location and phone
 * numbers. The constructor starts the list empty.
 */
package com.evrilin.grandocean.bean;

import com.evrilin.grandocean.bean.base.Base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Address extends Base implements Serializable{
	
	public List<AddressData> data;
	public Address(){
		data = new ArrayList<Address.AddressData>();
	}
	/**
	 * AddressData is Serializable as well, so the whole Address can be serialized together with
	 * its entries.
	 */
	public class AddressData implements Serializable{
		 public String accept_name;
		 public String address;
		 public String area;
		 public String city;
		 public String id;
		 public String mobile;
		 public String province;
		 public String telphone;
		 public String user_id;
		 public String zip;
	}
}
