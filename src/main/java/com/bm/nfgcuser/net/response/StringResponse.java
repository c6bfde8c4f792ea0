/*
 * Response whose data is a plain string, used for the add-address reply.
 */
package com.bm.nfgcuser.net.response;

public class StringResponse extends DataResponse<String> {

}
