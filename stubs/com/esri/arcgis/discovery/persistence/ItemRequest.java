// Stand-in for the API of the host server program that loads the store (the host cannot be had here).
package com.esri.arcgis.discovery.persistence;

// what GetRequest, RemoveRequest and ExistsRequest have in common
public abstract class ItemRequest {
	private final RequestType type;
	private final String containerName;
	private final String configItemName;

	protected ItemRequest(RequestType type, String containerName,
			String configItemName) {
		this.type = type;
		this.containerName = containerName;
		this.configItemName = configItemName;
	}

	public RequestType getType() {
		return type;
	}

	public String getContainerName() {
		return containerName;
	}

	public String getConfigItemName() {
		return configItemName;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + type + ", " + containerName
				+ ", " + configItemName + "]";
	}
}
