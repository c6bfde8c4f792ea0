/*
 * Callback interface passing a clicked object and its index to nfgcClick.
 */
package com.bm.nfgcuser.listener;

public interface NfgcListener {
	public void nfgcClick(Object obj, int index);

}
