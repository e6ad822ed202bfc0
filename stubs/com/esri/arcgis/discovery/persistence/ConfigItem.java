// Stand-in for the API of the host server program that loads the store (the host cannot be had here).
package com.esri.arcgis.discovery.persistence;

public class ConfigItem extends AbstractItem {
	private String configItemName;
	private byte[] content;
	private String eTag;

	public String getConfigItemName() {
		return configItemName;
	}

	public void setConfigItemName(String configItemName) {
		this.configItemName = configItemName;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public String getETag() {
		return eTag;
	}

	public void setETag(String eTag) {
		this.eTag = eTag;
	}

	@Override
	public String toString() {
		return "ConfigItem[" + getContainerName() + ", " + configItemName + "]";
	}
}
