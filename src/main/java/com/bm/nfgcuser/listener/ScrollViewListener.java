/*
 * Callback interface reporting new and old scroll offsets from an ObservableScrollView.
 */
package com.bm.nfgcuser.listener;

import com.bm.nfgcuser.widget.ObservableScrollView;

public interface  ScrollViewListener{
	
	void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy);
}
