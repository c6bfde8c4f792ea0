package com.bm.nfgcuser;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
