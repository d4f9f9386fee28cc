/*
 * Holds a list of id and name pairs, which the constructor starts empty.
 */
package com.evrilin.grandocean.bean;

import com.evrilin.grandocean.bean.base.Base;

import java.util.ArrayList;
import java.util.List;

public class Help extends Base{
	public List<HelpData> data;
	public Help(){
		data = new ArrayList<Help.HelpData>();
	}
	public class HelpData{
		public String id;
		public String name;
	}
}
