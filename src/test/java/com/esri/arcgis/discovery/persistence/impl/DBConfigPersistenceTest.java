/*
 * Runs the database-backed config store against the database described in testdb.json. Before each
 * test the store is built by class name, its tables are created, dropped and created again, and it
 * is disconnected after each test. The helpers turn a container name and an optional item name
 * into request objects, with a null item name meaning a container request. list flattens getAll
 * into sorted strings so results compare as plain lists. One test swaps the private JDBC
 * connection for a recording proxy.
 */
package com.esri.arcgis.discovery.persistence.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.persistence.AbstractItem;
import com.esri.arcgis.discovery.persistence.ConfigFilter;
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

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Runs against the test database that testdb.sh starts and describes in testdb.json.
class DBConfigPersistenceTest {
	private ConfigPersistence store;

	// the params of testdb.json, with key set to value when key is given
	private static ConfigPersistenceConnectionInfo info(String key, String value) throws Exception {
		// The path is relative, so tests must run from the folder holding testdb.json; for example
		// info(DB_USER_PASSWORD, "wrong") gives the same parameters with only that entry replaced.
		org.json.JSONObject params = new org.json.JSONObject(Files.readString(Path.of("testdb.json")));
		if (key != null) {
			params.put(key, value);
		}
		// The org.json object goes back to text because the connection info takes the host's
		// JSONObject, which is built from a string.
		return new ConfigPersistenceConnectionInfo(new JSONObject(params.toString()));
	}

	@BeforeEach
	void emptySchema() throws Exception {
		// Built through the no-argument constructor found by class name, as ConfigStoreHost loads
		// it, so every test fails if that constructor is missing.
		store = (ConfigPersistence) Class.forName(DBConfigPersistence.class.getName())
				.getDeclaredConstructor().newInstance();
		// createSchema keeps existing tables, so rows from an earlier run survive it; deleteSchema
		// drops them and the last createSchema leaves empty tables. The tests use the store right
		// after it, so they rely on createSchema connecting.
		store.createSchema(info(null, null), null, null);
		store.deleteSchema();
		store.disconnect();
		store.createSchema(info(null, null), null, null);
	}

	@AfterEach
	void disconnect() throws Exception {
		store.disconnect();
	}

	private String put(String container, String name, String content) throws PersistenceException {
		// A null name means a container put; otherwise content must be non-null, since it is
		// turned into bytes with the platform default charset.
		if (name == null) {
			Container item = new Container();
			item.setContainerName(container);
			return store.put(new PutRequest(RequestType.CONTAINER, item)).getETag();
		}
		ConfigItem item = new ConfigItem();
		item.setContainerName(container);
		item.setConfigItemName(name);
		item.setContent(content.getBytes());
		return store.put(new PutRequest(RequestType.ITEM, item)).getETag();
	}

	private AbstractItem get(String container, String name) throws PersistenceException {
		// A null item name picks a CONTAINER request, the same rule exists and remove use.
		return store.get(new GetRequest(name == null ? RequestType.CONTAINER : RequestType.ITEM, container, name))
				.getItem();
	}

	private boolean exists(String container, String name) throws PersistenceException {
		return store.exists(new ExistsRequest(name == null ? RequestType.CONTAINER : RequestType.ITEM, container,
				name)).isExists();
	}

	private boolean remove(String container, String name) throws PersistenceException {
		return store.remove(new RemoveRequest(name == null ? RequestType.CONTAINER : RequestType.ITEM, container,
				name));
	}

	// containers by their name, items by their name after a colon, sorted
	private List<String> list(String container, ConfigFilter filter) throws PersistenceException {
		List<String> names = new ArrayList<String>();
		for (AbstractItem item : store.getAll(new GetAllRequest(container, filter)).getItemsList()) {
			// A leading colon sorts before lowercase letters, so items come first: list("a", null)
			// in getAllListsContainersAndFilteredItems gives [":x2", ":y", "a/b"].
			names.add(item instanceof ConfigItem ? ":" + ((ConfigItem) item).getConfigItemName()
					: item.getContainerName());
		}
		// Sorted so that the tests do not depend on the order getAll returns.
		names.sort(null);
		return names;
	}

	@Test
	void connectFailsWithItsMessage() throws Exception {
		// A second, unconnected instance keeps the failing connects away from the shared store.
		ConfigPersistence other = new DBConfigPersistence();
		PersistenceException e = assertThrows(PersistenceException.class,
				() -> other.connect(info(DBConfigPersistence.DB_DRIVER_NAME, "no.such.Driver"), null, null));
		assertTrue(e.getMessage().contains("no.such.Driver"), e.getMessage());
		e = assertThrows(PersistenceException.class,
				() -> other.connect(info(DBConfigPersistence.DB_USER_PASSWORD, "wrong"), null, null));
		assertTrue(e.getMessage().contains("password authentication failed"), e.getMessage());
		String url = "jdbc:postgresql://127.0.0.1:1/none";
		e = assertThrows(PersistenceException.class,
				() -> other.connect(info(DBConfigPersistence.DB_JDBC_URL, url), null, null));
		assertTrue(e.getMessage().contains(url), e.getMessage());
	}

	@Test
	void createSchemaKeepsTablesAndDeleteSchemaDropsThem() throws Exception {
		put("a", "x", "1");
		// A second createSchema must keep the existing tables and their rows.
		store.createSchema(info(null, null), null, null);
		assertTrue(exists("a", "x"));
		store.deleteSchema();
		// Once the tables are gone, a call must fail with PersistenceException rather than report
		// the container as missing.
		assertThrows(PersistenceException.class, () -> exists("a", null));
	}

	@Test
	void putContainerPutsThoseAboveIt() throws Exception {
		// Putting a/b/c must also create a and a/b; list then shows only the direct child a/b.
		put("a/b/c", null, null);
		assertTrue(exists("a", null));
		assertTrue(exists("a/b", null));
		assertTrue(exists("a/b/c", null));
		assertFalse(exists("a/x", null));
		assertFalse(exists("a/b", "x"));
		assertEquals(List.of("a/b"), list("a", null));
	}

	@Test
	void putItemAgainReplacesContentAndEtag() throws Exception {
		String etag = put("a/b", "x", "one");
		ConfigItem item = (ConfigItem) get("a/b", "x");
		assertArrayEquals("one".getBytes(), item.getContent());
		assertEquals(etag, item.getETag());
		// The test checks only that each get returns the etag of the latest put, not that the two
		// etags differ.
		Thread.sleep(5);
		etag = put("a/b", "x", "two");
		item = (ConfigItem) get("a/b", "x");
		assertArrayEquals("two".getBytes(), item.getContent());
		assertEquals(etag, item.getETag());
		assertEquals(List.of(":x"), list("a/b", null));
		assertTrue(exists("a/b", "x"));
	}

	@Test
	void putClosesItsStatements() throws Exception {
		// Reads the private connection by field name, so renaming dbConnection in the store breaks
		// this test.
		Field field = DBConfigPersistence.class.getDeclaredField("dbConnection");
		field.setAccessible(true);
		Connection connection = (Connection) field.get(store);
		List<Statement> statements = new ArrayList<Statement>();
		// The proxy forwards each call to the real connection and records every Statement it
		// returns, prepared ones included; it stays in the field until the @AfterEach disconnect.
		field.set(store, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					Object result = method.invoke(connection, args);
					if (result instanceof Statement) {
						statements.add((Statement) result);
					}
					return result;
				}));
		put("a", "x", "1");
		// The count is pinned exactly, and every recorded statement must be closed once put
		// returns.
		assertEquals(5, statements.size());
		for (Statement statement : statements) {
			assertTrue(statement.isClosed(), statement.toString());
		}
	}

	@Test
	void failedPutLeavesNothing() throws Exception {
		// A 2000-character item name must fail with a message naming the request, whose toString
		// starts with PutRequest. Container t must not be left behind, so the container and item
		// writes must fail together.
		PersistenceException e = assertThrows(PersistenceException.class, () -> put("t", "x".repeat(2000), "1"));
		assertTrue(e.getMessage().contains("PutRequest"), e.getMessage());
		assertFalse(exists("t", null));
		put("t", "x", "1");
		assertTrue(exists("t", "x"));
	}

	@Test
	void getGivesNothingForMissing() throws Exception {
		put("a", null, null);
		assertEquals("a", get("a", null).getContainerName());
		// A missing container or item gives a null item rather than an exception.
		assertNull(get("b", null));
		assertNull(get("a", "x"));
	}

	@Test
	void getAllListsContainersAndFilteredItems() throws Exception {
		put("a/b", "x1", "1");
		put("a", "x2", "2");
		put("a", "y", "3");
		put("c", null, null);
		// x1 lives in a/b, so it is not an item of a; c is not a child of a.
		assertEquals(List.of(":x2", ":y", "a/b"), list("a", null));
		// a/b is still expected, so the filter must not drop child containers.
		assertEquals(List.of(":x2", "a/b"), list("a", (container, name) -> name.startsWith("x")));
		// An empty container name lists only the top containers, so a/b is absent.
		assertEquals(List.of("a", "c"), list("", null));
	}

	@Test
	void removeItemOrContainerWithItems() throws Exception {
		put("a", "x", "1");
		put("a", "y", "2");
		assertTrue(remove("a", "x"));
		assertFalse(exists("a", "x"));
		assertTrue(exists("a", "y"));
		// Removing a container must also remove its items, as the check on y shows.
		assertTrue(remove("a", null));
		assertFalse(exists("a", null));
		assertFalse(exists("a", "y"));
	}

	@Test
	void callAfterDisconnectReconnects() throws Exception {
		put("a", null, null);
		store.disconnect();
		// The store must reconnect on its own with the info it got from createSchema.
		assertTrue(exists("a", null));
	}

	@Test
	void streamsAndKeyAreNotSupported() {
		// assertThrows accepts any RuntimeException subclass.
		assertThrows(RuntimeException.class, () -> store.putAsStream(null));
		assertThrows(RuntimeException.class, () -> store.getAsStream(null));
		assertThrows(RuntimeException.class, () -> store.key());
	}

	@Test
	void namesWithQuotes() throws Exception {
		// Single quotes must round-trip through put, get, getAll, exists and remove, so names must
		// not be pasted unescaped into SQL literals.
		put("it's", "o'k", "1");
		assertNotNull(get("it's", "o'k"));
		assertTrue(exists("it's", null));
		assertEquals(List.of(":o'k"), list("it's", null));
		assertTrue(remove("it's", "o'k"));
		assertFalse(exists("it's", "o'k"));
		assertTrue(remove("it's", null));
		assertFalse(exists("it's", null));
	}

	@Test
	void invalidRequestsAreRefused() {
		// Three malformed requests: a container get without a container name, an ITEM exists
		// without an item name, and an ITEM put holding a Container rather than a ConfigItem.
		assertThrows(PersistenceException.class, () -> get(null, null));
		assertThrows(PersistenceException.class,
				() -> store.exists(new ExistsRequest(RequestType.ITEM, "a", null)));
		assertThrows(PersistenceException.class, () -> store.put(new PutRequest(RequestType.ITEM, new Container())));
	}
}
