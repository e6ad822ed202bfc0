// Stand-in for the API of the host server program that loads the store (the host cannot be had here).
package com.esri.arcgis.discovery.persistence;

public class GetAllRequest {
	private final String containerName;
	private final ConfigFilter filter;

	public GetAllRequest(String containerName, ConfigFilter filter) {
		this.containerName = containerName;
		this.filter = filter;
	}

	public String getContainerName() {
		return containerName;
	}

	public ConfigFilter getFilter() {
		return filter;
	}

	@Override
	public String toString() {
		return "GetAllRequest[" + containerName + ", " + filter + "]";
	}
}
