/*
 * Empty generic class that declares a type parameter T but has no members.
 */
package com.bm.nfgcuser.net.response;

public class ArrcityResponse<T> {
}
