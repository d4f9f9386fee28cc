/*
 * Declares one callback through which an implementer receives a page number.
 */
package com.evrilin.grandocean.pager;

public interface InterfaceSetPageNumber {
	public void setPageNum(int pageNum);
}
