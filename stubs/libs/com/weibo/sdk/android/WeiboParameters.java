package com.weibo.sdk.android;

import java.util.LinkedHashMap;

/**
 * Stand-in for the Sina Weibo SDK's request parameters: names and values in the order added.
 */
public class WeiboParameters extends LinkedHashMap<String, String> {
	public void add(String key, String value) {
		put(key, value);
	}
}
