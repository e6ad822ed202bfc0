// Stand-in for the API of the host server program that loads the store (the host cannot be had here).
package com.esri.arcgis.discovery.json;

public class JSONObject {
	private final org.json.JSONObject json;

	public JSONObject(String source) {
		this.json = new org.json.JSONObject(source);
	}

	// null when the key is missing
	public String getString(String key) {
		return json.optString(key, null);
	}
}
