package com.evrilin.grandocean.bean;

import java.util.ArrayList;
import java.util.List;

public class AdvisoryItem {
	/**
	 * Starts empty rather than null.
	 */
	public List<Data> data;
	{
		data = new ArrayList<>();
	}
}
