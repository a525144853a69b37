/*
 * Holds eight package-private string fields and declares no methods.
 */
package com.welvatro.dyh.formodel;

public class ListitemsDiscount {
	String charge;
	String chargetype;
	String field_id;
	String num;
	String name;
	String address;
	String distance;
	String avatar;
}
