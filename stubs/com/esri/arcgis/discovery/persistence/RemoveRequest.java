// Stand-in for the API of the host server program that loads the store (the host cannot be had here).
package com.esri.arcgis.discovery.persistence;

public class RemoveRequest extends ItemRequest {
	public RemoveRequest(RequestType type, String containerName, String configItemName) {
		super(type, containerName, configItemName);
	}
}
