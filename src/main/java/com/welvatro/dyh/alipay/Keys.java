/*
 * Holds string constants for Alipay payment setup: partner, seller, private key, and a
 * Base64-encoded public key.
 */
package com.welvatro.dyh.alipay;

public final class Keys {
	
	// 合作伙伴ID，必须设置
	public static final String DEFAULT_PARTNER = "";

	// 账号ID，必须设置
	public static final String DEFAULT_SELLER = "";

	// 交易安全检验码，必须设置
	public static final String PRIVATE = "";

	// 支付宝公钥，必须设置
	public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

}
