/*
 * Has the same envelope shape as ZHResponse but is a separate type. T is the whole re_data type,
 * such as a list of some model, and the code, message and payload are read the same way.
 */
package com.cyvenor.teacher.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The server's answer with a list: re_code 0 means done, re_info is the message, re_data the payload.
 */
public class ZHResponseList<T> {
	private int re_code;
	private String re_info;
	private T re_data;

	/**
	 * Gson takes the generic type only from the token. A raw or mismatched token leaves re_data
	 * holding maps, and reading it as T then fails at the cast. A new Gson and a new object are
	 * created on each call.
	 */
	public ZHResponseList<T> fromJson(String json, TypeToken<ZHResponseList<T>> token) {
		return new Gson().fromJson(json, token.getType());
	}

	public int getRe_code() {
		return re_code;
	}

	public String getRe_info() {
		return re_info;
	}

	public T getRe_data() {
		return re_data;
	}
}
