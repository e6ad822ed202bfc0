// Stand-in for the host server program: it loads the store as the host does and runs one call of it.
package example;

import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.persistence.AbstractItem;
import com.esri.arcgis.discovery.persistence.ConfigItem;
import com.esri.arcgis.discovery.persistence.ConfigPersistence;
import com.esri.arcgis.discovery.persistence.ConfigPersistenceConnectionInfo;
import com.esri.arcgis.discovery.persistence.Container;
import com.esri.arcgis.discovery.persistence.ExistsRequest;
import com.esri.arcgis.discovery.persistence.GetAllRequest;
import com.esri.arcgis.discovery.persistence.GetRequest;
import com.esri.arcgis.discovery.persistence.PersistenceException;
import com.esri.arcgis.discovery.persistence.PutRequest;
import com.esri.arcgis.discovery.persistence.RemoveRequest;
import com.esri.arcgis.discovery.persistence.RequestType;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigStoreHost {
	private static final String STORE_CLASS = "com.esri.arcgis.discovery.persistence.impl.DBConfigPersistence";

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: PARAMS.json create-schema | delete-schema | put CONTAINER [ITEM CONTENT]"
					+ " | get CONTAINER [ITEM] | list CONTAINER [ITEM-PREFIX] | exists CONTAINER [ITEM] | remove CONTAINER [ITEM]");
			System.exit(2);
		}
		ConfigPersistenceConnectionInfo info = new ConfigPersistenceConnectionInfo(
				new JSONObject(Files.readString(Path.of(args[0]))));
		ConfigPersistence store = (ConfigPersistence) Class.forName(STORE_CLASS)
				.getDeclaredConstructor().newInstance();
		String call = args[1];
		String container = args.length > 2 ? args[2] : null;
		String item = args.length > 3 ? args[3] : null;
		RequestType type = item == null ? RequestType.CONTAINER : RequestType.ITEM;
		try {
			if (call.equals("create-schema")) {
				store.createSchema(info, null, null);
				return;
			}
			store.connect(info, null, null);
			switch (call) {
			case "delete-schema":
				store.deleteSchema();
				break;
			case "put":
				AbstractItem toPut = new Container();
				if (item != null) {
					ConfigItem configItem = new ConfigItem();
					configItem.setConfigItemName(item);
					configItem.setContent(args.length > 4 ? args[4].getBytes(StandardCharsets.UTF_8) : null);
					toPut = configItem;
				}
				toPut.setContainerName(container);
				System.out.println(store.put(new PutRequest(type, toPut)).getETag());
				break;
			case "get":
				AbstractItem found = store.get(new GetRequest(type, container, item)).getItem();
				if (found == null) {
					System.out.println("not found");
				} else if (found instanceof ConfigItem) {
					ConfigItem configItem = (ConfigItem) found;
					System.out.println(new String(configItem.getContent(), StandardCharsets.UTF_8)
							+ "\netag " + configItem.getETag());
				} else {
					System.out.println("container " + found.getContainerName());
				}
				break;
			case "list":
				for (AbstractItem listed : store.getAll(new GetAllRequest(container,
						item == null ? null : (c, name) -> name.startsWith(item))).getItemsList()) {
					System.out.println(listed instanceof ConfigItem ? "item " + ((ConfigItem) listed).getConfigItemName()
							: "container " + listed.getContainerName());
				}
				break;
			case "exists":
				System.out.println(store.exists(new ExistsRequest(type, container, item)).isExists());
				break;
			case "remove":
				System.out.println(store.remove(new RemoveRequest(type, container, item)));
				break;
			default:
				System.err.println("unknown call: " + call);
				System.exit(2);
			}
		} catch (PersistenceException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		} finally {
			store.disconnect();
		}
	}
}
