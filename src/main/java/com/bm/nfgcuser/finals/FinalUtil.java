/*
 * Holds integer constants one to five and a default page size of ten.
 */
package com.bm.nfgcuser.finals;

public final class FinalUtil {
	public static final int NET_ONE = 1;
	public static final int NET_TWO = 2;
	public static final int NET_THREE = 3;
	public static final int NET_FOUR = 4;
	public static final int NET_FIVE = 5;
	public final static int PAGE_SIZE = 10;// 默认分页大小
}
