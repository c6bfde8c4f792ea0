/*
 * One comment on a store: content, times and ids, all Strings.
 */
package com.bm.nfgcuser.bean;

public class commentContents extends BaseBean{

	public String ctime;
	public String content;
	public String mtime;
	public String rankBase;
	public String userid;
	public String id;
	public String rtfhbrtghrh;
	public String toStoreId;
	public String categoryId;
}
