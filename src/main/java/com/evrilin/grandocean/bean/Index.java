/*
 * Server reply for home-page recommendations: the shared Base part plus a list of IndexData.
 */
package com.evrilin.grandocean.bean;

import com.evrilin.grandocean.bean.base.Base;

import java.util.ArrayList;
import java.util.List;

//首页推荐的产品
public class Index extends Base {
	private List<IndexData> data;
	{
		// Makes getData return an empty list, not null, when nothing was filled in.
		data = new ArrayList<IndexData>();
	}
	public List<IndexData> getData() {
		return data;
	}
}
