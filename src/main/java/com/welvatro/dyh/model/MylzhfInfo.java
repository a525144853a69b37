/*
 * Carries four values read from JSON: merchantId, merchantOrderId, merchantOrderTime and sign. A
 * JSONException becomes a DataParseException, a null object leaves all four null, and with no
 * setters the values are fixed once constructed.
 */
package com.welvatro.dyh.model;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 签名信息
 * 
 */
public class MylzhfInfo extends XtomObject
{
	private String merchantId;
	private String merchantOrderId;
	private String merchantOrderTime;
	private String sign;
	
	public MylzhfInfo( JSONObject jsonObject) throws DataParseException
	{
		if (null != jsonObject)
		{
			try
			{
				
				// These keys are camelCase, unlike the snake_case keys of the other models, and
				// JSONObject looks keys up case-sensitively, so they must match the incoming names
				// exactly.
				sign = get(jsonObject, "sign");
				merchantId = get(jsonObject, "merchantId");
				merchantOrderId=get(jsonObject, "merchantOrderId");
				merchantOrderTime=get(jsonObject, "merchantOrderTime");
				log_i(toString());
			}
			catch (JSONException e)
			{
				throw new DataParseException(e);
			}

		}
	}	
	
	

	@Override
	public String toString()
	{
		return "MylzhfInfo [merchantId=" + merchantId 
				+",merchantOrderId=" + merchantOrderId
				+",merchantOrderTime=" + merchantOrderTime
				+",sign=" + sign +"]";
	}



	public String getMerchantId()
	{
		return merchantId;
	}



	public String getMerchantOrderId()
	{
		return merchantOrderId;
	}



	public String getMerchantOrderTime()
	{
		return merchantOrderTime;
	}



	public String getSign()
	{
		return sign;
	}
}
