// Stand-in for the API of the host server program that loads the store (the host cannot be had here).
package com.esri.arcgis.discovery.persistence;

public class PutRequest {
	private final RequestType type;
	private final AbstractItem item;

	public PutRequest(RequestType type, AbstractItem item) {
		this.type = type;
		this.item = item;
	}

	public RequestType getType() {
		return type;
	}

	public AbstractItem getItem() {
		return item;
	}

	@Override
	public String toString() {
		return "PutRequest[" + type + ", " + item + "]";
	}
}
