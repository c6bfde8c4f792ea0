/*
 * Same region fields as AreaBean but rooted in BaseBean; its regions array links it into the same
 * alternating tree.
 */
package com.bm.nfgcuser.bean;

public class CityDataBean extends BaseBean{
	public String hid;
	    public String pid;// 父类ID
	    public String regionId;
	    public String regionName;
	    public String enName;
	    public String p1;
	    public String p2;
	    public String grade;
	    public String status;
	    public String sortOrder;
	    public String pack;

		public regions[] regions;

}
