/*
 * Region node whose regions array holds regions objects, which hold AreaBean arrays in turn, so
 * nested levels alternate between the two types.
 */
package com.bm.nfgcuser.bean;

import com.bm.nfgcuser.net.response.ArrcityResponse;

public class AreaBean extends ArrcityResponse<regions>{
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
