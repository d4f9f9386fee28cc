/*
 * Holds the goods for order confirmation as a single GoodsData, which stays null until it is
 * assigned.
 */
package com.evrilin.grandocean.bean;

import com.evrilin.grandocean.bean.base.Base;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SureOrder extends Base {
	
	public class GoodsData{
		public String id;
		public String img;
		public String name;
		public String sell_price;
		public String num;
		
		/**
		 * GoosDetail is an inner class of GoodsData, so each instance needs an enclosing
		 * GoodsData.
		 */
		public class GoosDetail{
			public File file;
			public String text;
			public String name;
			public String type;
		}
		
		public List<GoosDetail> goodsDetail ; 
		{
			// Every GoodsData starts with its own empty list of detail entries.
			goodsDetail = new ArrayList<SureOrder.GoodsData.GoosDetail>();
		}
	}
	
    public GoodsData data;
}
