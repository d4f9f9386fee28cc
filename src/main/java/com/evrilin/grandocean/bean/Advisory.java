/*
 * Wraps a list of AdvisoryItem entries with a fixed serialVersionUID. The list starts empty.
 */
package com.evrilin.grandocean.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Advisory implements  Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public List<AdvisoryItem> applications;
	{
		applications = new ArrayList<AdvisoryItem>();
	}
}
