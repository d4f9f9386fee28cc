/*
 * Holds a list of proxy records: user name, time, an int pos and a reference list kept as text.
 * The list starts empty.
 */
package com.evrilin.grandocean.bean;

import com.evrilin.grandocean.bean.base.Base;

import java.util.ArrayList;
import java.util.List;

//我的代理
public class Proxy extends Base {
		
		public List<ProxyData> data;
		{
			data = new ArrayList<>();
		}
		public class ProxyData{
			 public String username;
			 public String time;
			 public int pos ;
			 public String ref_user_id_list;
		}
}
