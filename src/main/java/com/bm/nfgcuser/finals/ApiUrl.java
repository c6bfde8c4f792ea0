/*
 * Declares an empty public class with no fields or methods.
 */
package com.bm.nfgcuser.finals;

public class ApiUrl {

}
