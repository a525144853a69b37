package com.welvatro.dyh.ylzf;

/**
 * Shared values of the UnionPay glue.
 */
public class Upomp_Pay_Info {
	/** Log tag of the UnionPay payment steps. */
	public static final String tag = "upomp_pay";
}
