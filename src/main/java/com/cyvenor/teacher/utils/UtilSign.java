/*
 * Builds the sign field of server requests from their parameters and the shared key in Constants.
 */
package com.cyvenor.teacher.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Signs a request: the non-empty parameters but sign, sorted by name, joined as k=v with "&",
 * then "&key=" and the shared key; the upper case MD5 of that is the sign.
 */
public class UtilSign {

	public static String doSign(HashMap<String, String> params, int type) {
		List<String> keys = new ArrayList<String>(params.keySet());
		// Names sort in natural String order, so upper case comes before lower case. For {b=2,
		// a=1, sign=x, c=} the text hashed is a=1&b=2&key= followed by the key.
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			String v = params.get(k);
			if (k.equals("sign") || MyTextUtils.isNullorEmpty(v)) {
				continue;
			}
			sb.append(k).append("=").append(v).append("&");
		}
		sb.append("key=").append(Constants.key);
		return StringUtils.md5(sb.toString()).toUpperCase();
	}

	/**
	 * Adds the common parameters of a file upload to the ones given, so that the sign covers them.
	 */
	public static HashMap<String, String> getParams(HashMap<String, String> params, String method, String transactionId) {
		// Puts the values into the caller's own map, replacing any already under these names; call
		// it before doSign so the sign covers them.
		params.put("method", method);
		params.put("appid", "cyvenor");
		params.put("transactionid", transactionId);
		return params;
	}
}
