// Stand-in for the API of the host server program that loads the store (the host cannot be had here).
package com.esri.arcgis.discovery.persistence;

import java.util.List;

public class GetAllResponse {
	private List<AbstractItem> itemsList;

	public List<AbstractItem> getItemsList() {
		return itemsList;
	}

	public void setItemsList(List<AbstractItem> itemsList) {
		this.itemsList = itemsList;
	}
}
