// Stand-in for the API of the host server program that loads the store (the host cannot be had here).
package com.esri.arcgis.discovery.persistence;

public abstract class AbstractItem {
	private String containerName;

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}
}
