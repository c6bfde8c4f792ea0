/*
 * Middle region level: extends ArrcityResponse with CityDataBean as its item type, and its regions
 * array holds AreaBean nodes, which point back to regions.
 */
package com.bm.nfgcuser.bean;

import com.bm.nfgcuser.net.response.ArrcityResponse;

public class regions extends ArrcityResponse<CityDataBean>{

	public String hid;
    public String pid;
    public String regionId;
    public String regionName;
    public String enName;
    public String p1;
    public String p2;
    public String grade;
    public String status;
    public String sortOrder;
    public String pack;
	public AreaBean[] regions;

}
