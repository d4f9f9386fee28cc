/*
 * Holds a list of Data entries, which starts empty.
 */
package com.evrilin.grandocean.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdvisoryItem implements Serializable {
	public List<Data> data;
	{
		data = new ArrayList<>();
	}
}
