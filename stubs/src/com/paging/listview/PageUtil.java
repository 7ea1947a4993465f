/*
 * Stand-in for the paging list library (com.paging.listview), which no registry serves:
 * a small working replacement written for this project, holding only the members it calls.
 */
package com.paging.listview;

public class PageUtil {

	/** Number of pages needed for total rows at pageSize rows a page, rounded up. */
	public static int getTotalPage(int total, int pageSize) {
		if (pageSize <= 0) {
			return 0;
		}
		return (total + pageSize - 1) / pageSize;
	}
}
