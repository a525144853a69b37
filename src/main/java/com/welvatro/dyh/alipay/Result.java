package com.welvatro.dyh.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Alipay result string, as resultStatus={9000};memo={...};result={...}. 9000 means paid.
 */
public class Result {
	private static final Pattern PART = Pattern.compile("(\\w+)=\\{([^}]*)\\}");

	private int resultStatus;
	private String memo = "";

	public Result(String raw) {
		Matcher m = PART.matcher(raw);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1)))
				resultStatus = Integer.parseInt(m.group(2));
			else if ("memo".equals(m.group(1)))
				memo = m.group(2);
		}
	}

	public int getResultStatus() {
		return resultStatus;
	}

	/** The message Alipay gave with the status. */
	public String getResult() {
		return memo;
	}
}
