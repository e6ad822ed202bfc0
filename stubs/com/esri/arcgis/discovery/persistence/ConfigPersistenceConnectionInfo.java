// Stand-in for the API of the host server program that loads the store (the host cannot be had here).
package com.esri.arcgis.discovery.persistence;

import com.esri.arcgis.discovery.json.JSONObject;

public class ConfigPersistenceConnectionInfo {
	private final JSONObject connectionParams;

	public ConfigPersistenceConnectionInfo(JSONObject connectionParams) {
		this.connectionParams = connectionParams;
	}

	public JSONObject getConnectionParams() {
		return connectionParams;
	}
}
