// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Never delivered: no caller asks for a reverse geocode. */
public class ReverseGeoCodeResult extends SearchResult {
}
