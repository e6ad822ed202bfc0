// Stand-in for the API of the host server program that loads the store (the host cannot be had here).
package com.esri.arcgis.discovery.persistence;

public class PersistenceUtil {
	// "a/b/c" gives "a", "a/b", "a/b/c": the top first
	public static String[] getHierarchyOfContainers(String containerName) {
		String[] names = containerName.split("/");
		for (int i = 1; i < names.length; i++) {
			names[i] = names[i - 1] + "/" + names[i];
		}
		return names;
	}

	// "a/b" gives "a"; a top container's parent is ""
	public static String getParentContainerName(String containerName) {
		int slash = containerName.lastIndexOf('/');
		return slash < 0 ? "" : containerName.substring(0, slash);
	}

	public static void validatePutRequest(PutRequest request)
			throws PersistenceException {
		check(request, request == null ? null : request.getItem());
		if (request.getType() == RequestType.ITEM) {
			if (!(request.getItem() instanceof ConfigItem)) {
				throw invalid("no config item", request);
			}
			check(request, ((ConfigItem) request.getItem()).getConfigItemName());
		}
		check(request, request.getItem().getContainerName());
	}

	public static void validateGetRequest(GetRequest request)
			throws PersistenceException {
		validateItemRequest(request);
	}

	public static void validateRemoveRequest(RemoveRequest request)
			throws PersistenceException {
		validateItemRequest(request);
	}

	public static void validateExistsRequest(ExistsRequest request)
			throws PersistenceException {
		validateItemRequest(request);
	}

	public static void validateGetAllRequest(GetAllRequest request)
			throws PersistenceException {
		// "" is allowed: it lists the top containers
		if (request == null || request.getContainerName() == null) {
			throw invalid("no container name", request);
		}
	}

	private static void validateItemRequest(ItemRequest request)
			throws PersistenceException {
		check(request, request == null ? null : request.getType());
		check(request, request.getContainerName());
		if (request.getType() == RequestType.ITEM) {
			check(request, request.getConfigItemName());
		}
	}

	private static void check(Object request, Object value)
			throws PersistenceException {
		if (value == null || "".equals(value)) {
			throw invalid("a name or the type is missing", request);
		}
	}

	private static PersistenceException invalid(String reason, Object request) {
		return new PersistenceException("Invalid request: " + reason
				+ " request: " + request, null);
	}
}
