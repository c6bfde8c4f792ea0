/*
 * Groups two empty nested static classes, RequestCode and IntentTag.
 */
package com.bm.nfgcuser.finals;

public class IntentKeys {

	public static class RequestCode {

	}
	
	public static class IntentTag{

	}
}
