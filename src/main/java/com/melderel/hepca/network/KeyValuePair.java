package com.melderel.hepca.network;

/**
 * One request parameter for NetworkOperation.
 */
public class KeyValuePair {

	public String key;
	public String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
