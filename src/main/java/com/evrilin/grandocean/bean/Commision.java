/*
 * Holds a list of CommisionData records, which the constructor starts empty.
 */
package com.evrilin.grandocean.bean;

import com.evrilin.grandocean.bean.base.Base;

import java.util.ArrayList;
import java.util.List;

public class Commision extends  Base {
	public List<CommisionData> data;
	public Commision(){
		data = new ArrayList<CommisionData>();
	}
}
