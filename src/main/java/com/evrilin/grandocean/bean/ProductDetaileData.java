/*
 * Groups everything shown for one product: the main fields, a list of images, a list of comments
 * and a parameter block.
 */
package com.evrilin.grandocean.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductDetaileData {

	public class GoodDetail{
		public String id;
		public String name;
		public String sell_price;
		public String description;
		public String img;
	}
	public class ImgDetail {
		public String img;
	}
	public class CommentDetail{
		public String contents;
		public String point;
		public String recontents;
		public String order_no;
		public String comment_time;
		public String recomment_time;
		public String status;
		public String username;
		public String time;
	}
	public class Parameter{
		public String name;
		public String brand;
		public String weight;
		public String unit;
	}
	public GoodDetail good_detail;
	public List<ImgDetail> img_detail;
	public List<CommentDetail> comment_detail;
	/**
	 * good_detail and parameter stay null until they are assigned.
	 */
	public Parameter parameter;
	{
		// Only the two lists are created up front, so they are empty, not null, when no images or
		// comments are given.
		img_detail = new ArrayList<ProductDetaileData.ImgDetail>();
		comment_detail = new ArrayList<ProductDetaileData.CommentDetail>();
	}
}
