/*
 * Plain serializable holder for one content entry; every field, ids and sort order included, is a
 * String.
 */
package com.bm.nfgcuser.bean;

public class AboutBean extends BaseBean{

	public String body;
	public String ctime;
	public String groupId;
	public String filePath;
	public String url;
	public String title;
	public String memo;
	public String pageFolder;
	public String id;
	public String ifShare;
	public String sortOrder;
	public String groupName;
	public String folder;

}
