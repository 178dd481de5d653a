/*
 * Holds a picture's pic, url and logotype strings. Serializable, so instances can be put into an
 * Intent or Bundle.
 */
package com.cyvenor.teacher.model;

import java.io.Serializable;

/**
 * A start (guide or banner) picture.
 */
public class StartPicListData implements Serializable {
	private String pic;
	private String url;
	private String logotype;

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	public String getLogotype() {
		return logotype;
	}
}
