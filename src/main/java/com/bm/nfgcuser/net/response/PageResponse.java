/*
 * One page of results: total pages, total items, the current page number and that page's items.
 */
package com.bm.nfgcuser.net.response;

public class PageResponse<T> {
	
	public int totalpage;
	public int totalnum;
	public long currentpage;
	public T[] info;
	
}
