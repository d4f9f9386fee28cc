/*
 * Declares one callback through which an implementer receives a title string.
 */
package com.evrilin.grandocean.pager;

public interface InterfaceTitle {
	public void setTitle(String title);
}
