package com.esri.arcgis.discovery.persistence.impl;

import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.logging.Logger;
import com.esri.arcgis.discovery.persistence.AbstractItem;
import com.esri.arcgis.discovery.persistence.ConfigFilter;
import com.esri.arcgis.discovery.persistence.ConfigItem;
import com.esri.arcgis.discovery.persistence.ConfigPersistence;
import com.esri.arcgis.discovery.persistence.ConfigPersistenceConnectionInfo;
import com.esri.arcgis.discovery.persistence.Container;
import com.esri.arcgis.discovery.persistence.ExistsRequest;
import com.esri.arcgis.discovery.persistence.ExistsResponse;
import com.esri.arcgis.discovery.persistence.GetAllRequest;
import com.esri.arcgis.discovery.persistence.GetAllResponse;
import com.esri.arcgis.discovery.persistence.GetRequest;
import com.esri.arcgis.discovery.persistence.GetResponse;
import com.esri.arcgis.discovery.persistence.GetStreamRequest;
import com.esri.arcgis.discovery.persistence.GetStreamResponse;
import com.esri.arcgis.discovery.persistence.PersistenceException;
import com.esri.arcgis.discovery.persistence.PersistenceUtil;
import com.esri.arcgis.discovery.persistence.PutRequest;
import com.esri.arcgis.discovery.persistence.PutResponse;
import com.esri.arcgis.discovery.persistence.PutStreamRequest;
import com.esri.arcgis.discovery.persistence.PutStreamResponse;
import com.esri.arcgis.discovery.persistence.RemoveRequest;
import com.esri.arcgis.discovery.persistence.RequestType;
import com.esri.arcgis.discovery.util.Args;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DBConfigPersistence implements ConfigPersistence {
	public static final String DB_JDBC_URL = "DB_JDBC_URL";
	public static final String DB_USER_NAME = "DB_USER_NAME";
	public static final String DB_USER_PASSWORD = "DB_USER_PASSWORD";
	public static final String DB_DRIVER_NAME = "DB_DRIVER_NAME";

	// per-position masks applied to each packed chunk of the string table
	private static final int[] CHUNK_MASK = { 55, 43, 56, 96, 85, 7, 125 };

	// lookup table selected by the first character of an encoded string
	private static final int[] DECODE_TABLE = {
			55, 51, 22, 178, 75, 49, 0, 253, 11, 204,
			38, 209, 122, 143, 180, 32, 169, 252, 6, 161,
			47, 70, 247, 145, 93, 158, 208, 189, 124, 56,
			134, 92, 116, 183, 28, 213, 222, 198, 223, 107,
			205, 83, 182, 142, 106, 14, 112, 5, 129, 138,
			96, 19, 78, 87, 50, 196, 62, 226, 159, 44,
			175, 188, 179, 80, 190, 101, 118, 104, 200, 239,
			103, 42, 236, 224, 254, 146, 17, 186, 160, 99,
			197, 120, 140, 123, 37, 191, 43, 131, 8, 53,
			242, 235, 94, 137, 151, 39, 229, 148, 185, 194,
			156, 174, 153, 249, 30, 109, 24, 164, 130, 34,
			133, 168, 155, 135, 154, 172, 114, 13, 40, 77,
			221, 21, 243, 105, 72, 238, 210, 67, 147, 166,
			216, 125, 121, 211, 73, 193, 60, 241, 7, 232,
			65, 141, 35, 36, 212, 48, 220, 230, 25, 23,
			18, 144, 165, 2, 98, 52, 233, 79, 170, 31,
			12, 195, 110, 206, 45, 181, 108, 81, 126, 41,
			61, 76, 136, 255, 234, 95, 139, 85, 199, 97,
			171, 66, 248, 4, 59, 86, 74, 217, 15, 10,
			132, 69, 64, 227, 176, 29, 237, 246, 88, 115,
			162, 82, 102, 20, 215, 231, 68, 228, 202, 152,
			163, 244, 219, 173, 63, 150, 218, 89, 184, 58,
			1, 251, 9, 57, 225, 16, 157, 201, 3, 111,
			100, 177, 119, 214, 71, 33, 250, 149, 117, 91,
			128, 113, 167, 90, 84, 187, 240, 245, 127, 203,
			27, 26, 192, 54, 46, 207 };

	private Connection dbConnection = null;
	private String jdbcUrl = null;
	private String driverName = null;
	private String userName = null;
	private String userPassword = null;

	private final static String containerTable;
	private final static String itemTable;
	private final static String containerNameColumn;
	private final static String parentContainerColumn;
	private final static String configItemNameColumn;
	private final static String contentColumn;
	private final static String eTagColumn;

	private static Logger logger = null;

	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	@Override
	public void connect(ConfigPersistenceConnectionInfo connection,
			Logger logger, String etcDir) throws PersistenceException {

		JSONObject connectionParams = connection.getConnectionParams();

		Args.checkForNull(new Object[] { connectionParams
				.getString(decode(18980, 8220)) });
		Args.checkForNull(new Object[] { connectionParams
				.getString(decode(18950, -17702)) });
		Args.checkForNull(new Object[] { connectionParams
				.getString(decode(18989, -7076)) });
		Args.checkForNull(new Object[] { connectionParams
				.getString(decode(19003, -29450)) });

		DBConfigPersistence.logger = logger;
		this.jdbcUrl = connectionParams
				.getString(decode(18967, -27347));
		this.driverName = connectionParams
				.getString(decode(18988, 31041));
		this.userName = connectionParams
				.getString(decode(18975, 29206));
		this.userPassword = connectionParams
				.getString(decode(19005, 19724));

		try {
			Class.forName(driverName);
		} catch (Exception e) {
			throw new PersistenceException(
					decode(19023, 26302) + driverName
							+ decode(18983, 26844) + e.getLocalizedMessage(), e);
		}

		try {
			this.dbConnection = DriverManager.getConnection(jdbcUrl, userName,
					userPassword);
		} catch (Exception e) {
			throw new PersistenceException(
					decode(18982, -20405) + jdbcUrl + decode(18992, 9031)
							+ e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void createSchema(ConfigPersistenceConnectionInfo connection,
			Logger logger, String etcDir) throws PersistenceException {
		connect(connection, logger, etcDir);

		try {
			checkTables();
		} catch (SQLException e) {
			throw new PersistenceException("Create schema failed: "
					+ e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void deleteSchema() throws PersistenceException {
		ensureConnected();

		try {
			Statement st = dbConnection.createStatement();
			st.execute("DROP TABLE IF EXISTS " + itemTable + ", "
					+ containerTable);
			st.close();
		} catch (SQLException e) {
			throw new PersistenceException("Delete schema failed: "
					+ e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void run(String command) throws PersistenceException {
	}

	private void checkTables() throws SQLException {
		Statement st = dbConnection.createStatement();

		if (!tableExists(DBConfigPersistence.containerTable)) {
			st.execute("CREATE TABLE " + containerTable + " ("
					+ containerNameColumn + " VARCHAR(1024) NOT NULL UNIQUE, "
					+ parentContainerColumn + " VARCHAR(1024) NOT NULL, "
					+ eTagColumn + " VARCHAR(64))");
		}

		if (!tableExists(DBConfigPersistence.itemTable)) {
			st.execute("CREATE TABLE " + itemTable + " ("
					+ containerNameColumn + " VARCHAR(1024) NOT NULL, "
					+ configItemNameColumn + " VARCHAR(1024) NOT NULL, "
					+ contentColumn + " BYTEA, " + eTagColumn + " VARCHAR(64), "
					+ "UNIQUE (" + containerNameColumn + ", "
					+ configItemNameColumn + "))");
		}

		st.close();
	}

	private boolean tableExists(final String tableName) throws SQLException {
		boolean exist = false;

		Statement st = dbConnection.createStatement();
		ResultSet rs = st
				.executeQuery(decode(19019, -14125)
						+ tableName + "'");

		if (rs.next()) {
			exist = (rs.getInt(1) == 1);
		}

		st.close();

		return exist;
	}

	@Override
	public void disconnect() throws PersistenceException {
		try {
			if (dbConnection != null) {
				dbConnection.close();
			}
		} catch (SQLException e) {
			// ignore
		}
	}

	@Override
	public PutResponse put(PutRequest putRequest) throws PersistenceException {

		ensureConnected();

		PersistenceUtil.validatePutRequest(putRequest);

		AbstractItem item = putRequest.getItem();

		PreparedStatement updateContainerPstmt = null;
		PreparedStatement updateItemPstmt = null;
		PreparedStatement insertContainerPstmt = null;
		PreparedStatement insertItemPstmt = null;
		Savepoint savePoint = null;

		String etag = String.valueOf(System.currentTimeMillis());

		// pstmts to update the row if it exists
		String updateContainerSql = decode(18944, 20371)
				+ containerTable
				+ decode(18984, 26654)
				+ parentContainerColumn
				+ decode(18985, 4047)
				+ eTagColumn
				+ decode(18948, 2237)
				+ containerNameColumn
				+ decode(18966, -23934);

		String updateItemSql = decode(18953, 14201)
				+ itemTable
				+ decode(18977, 27290)
				+ contentColumn
				+ decode(18957, -27316)
				+ eTagColumn
				+ decode(18991, -24848)
				+ containerNameColumn
				+ decode(19016, -9176)
				+ configItemNameColumn
				+ decode(18973, -25456);

		// pstmts to insert the row if it does not exist
		String insertContainerSql = decode(18947, -31130)
				+ containerTable
				+ " ("
				+ containerNameColumn
				+ decode(18963, 24230)
				+ parentContainerColumn
				+ decode(18968, -17556)
				+ eTagColumn
				+ decode(18993, -1485)
				+ containerTable
				+ decode(18961, 6866)
				+ containerNameColumn
				+ decode(19001, -6814);

		String insertItemSql = decode(18990, 9689)
				+ itemTable
				+ " ("
				+ containerNameColumn
				+ decode(18968, -17556)
				+ configItemNameColumn
				+ decode(18968, -17556)
				+ contentColumn
				+ decode(18968, -17556)
				+ eTagColumn
				+ decode(18986, -176)
				+ itemTable
				+ decode(18961, 6866)
				+ containerNameColumn
				+ decode(18952, -7609)
				+ configItemNameColumn
				+ decode(18976, -12723);

		String[] containers = PersistenceUtil
				.getHierarchyOfContainers(item.getContainerName());

		try {
			// start transaction
			try {
				dbConnection.setAutoCommit(false);
				savePoint = dbConnection.setSavepoint();

				updateContainerPstmt = dbConnection
						.prepareStatement(updateContainerSql);
				updateItemPstmt = dbConnection.prepareStatement(updateItemSql);

				insertContainerPstmt = dbConnection
						.prepareStatement(insertContainerSql);
				insertItemPstmt = dbConnection.prepareStatement(insertItemSql);

				for (String container : containers) {
					String parent = PersistenceUtil
							.getParentContainerName(container);

					updateContainerPstmt.setString(1, parent);
					updateContainerPstmt.setString(2, etag);
					updateContainerPstmt.setString(3, container);
					updateContainerPstmt.addBatch();

					insertContainerPstmt.setString(1, container);
					insertContainerPstmt.setString(2, parent);
					insertContainerPstmt.setString(3, etag);
					insertContainerPstmt.setString(4, container);
					insertContainerPstmt.addBatch();
				}

				updateContainerPstmt.executeBatch();
				insertContainerPstmt.executeBatch();

				if (putRequest.getType() == RequestType.ITEM) {
					ConfigItem configItem = ((ConfigItem) item);

					byte[] itemContent = configItem.getContent() == null ? "".getBytes()
							: configItem.getContent();

					// item
					updateItemPstmt.setBytes(1, itemContent);
					updateItemPstmt.setString(2, etag);
					updateItemPstmt.setString(3, configItem.getContainerName());
					updateItemPstmt.setString(4,
							configItem.getConfigItemName());
					updateItemPstmt.execute();

					insertItemPstmt.setString(1, configItem.getContainerName());
					insertItemPstmt
							.setString(2, configItem.getConfigItemName());
					insertItemPstmt.setBytes(3, itemContent);
					insertItemPstmt.setString(4, etag);
					insertItemPstmt.setString(5, configItem.getContainerName());
					insertItemPstmt
							.setString(6, configItem.getConfigItemName());
					insertItemPstmt.execute();
				}

				dbConnection.commit();
			} catch (Exception e) {
				try {
					if (dbConnection != null) {
						dbConnection.rollback(savePoint);
					}
				} catch (SQLException e1) {
					throw new PersistenceException(
							decode(19007, -28454)
									+ e.getLocalizedMessage()
									+ decode(18978, -12049)
									+ putRequest, e);
				}

				throw new PersistenceException(
						decode(18949, -29730)
								+ e.getLocalizedMessage()
								+ decode(18978, -12049)
								+ putRequest, e);
			}
		} finally {
			try {
				if (updateContainerPstmt != null) {
					updateContainerPstmt.close();
				}

				if (updateItemPstmt != null) {
					updateItemPstmt.close();
				}

				if (insertContainerPstmt != null) {
					insertContainerPstmt.close();
				}

				if (insertItemPstmt != null) {
					insertItemPstmt.close();
				}
				dbConnection.setAutoCommit(true);
			} catch (Exception e) {
			}
		}

		return new PutResponse().setETag(etag);
	}

	@Override
	public PutStreamResponse putAsStream(PutStreamRequest putStreamRequest)
			throws PersistenceException {
		throw new RuntimeException(decode(18970, -13984));
	}

	@SuppressWarnings("unused")
	private PutResponse putWithoutEtag(PutRequest putRequest)
			throws PersistenceException {

		ensureConnected();

		PersistenceUtil.validatePutRequest(putRequest);

		AbstractItem item = putRequest.getItem();

		PreparedStatement addContainerPstmt = null;
		PreparedStatement addItemPstmt = null;
		Savepoint savePoint = null;

		String addContainerSql = decode(18999, 23896) + containerTable
				+ decode(18974, 13013);

		String addItemSql = decode(19004, -14312) + itemTable
				+ decode(18997, -6701);

		String[] containers = PersistenceUtil
				.getHierarchyOfContainers(item.getContainerName());

		try {
			// start transaction
			try {
				dbConnection.setAutoCommit(false);
				savePoint = dbConnection.setSavepoint();

				addContainerPstmt = dbConnection
						.prepareStatement(addContainerSql);
				addItemPstmt = dbConnection.prepareStatement(addItemSql);

				for (String container : containers) {
					addContainerPstmt.setString(1, container);
					addContainerPstmt.setString(2,
							PersistenceUtil.getParentContainerName(container));
					addContainerPstmt.addBatch();
				}

				addContainerPstmt.executeBatch();

				if (putRequest.getType() == RequestType.ITEM) {
					ConfigItem configItem = (ConfigItem) item;

					// item
					addItemPstmt.setString(1, configItem.getContainerName());
					addItemPstmt.setString(2, configItem.getConfigItemName());
					addItemPstmt.setBytes(3, configItem.getContent());

					addItemPstmt.execute();
				}

				dbConnection.commit();
			} catch (Exception e) {
				try {
					if (dbConnection != null) {
						dbConnection.rollback(savePoint);
					}
				} catch (SQLException e1) {
					throw new PersistenceException(
							decode(19006, 21840)
									+ e.getLocalizedMessage()
									+ decode(18978, -12049)
									+ putRequest, e);
				}

				throw new PersistenceException(
						decode(19017, -11202)
								+ e.getLocalizedMessage()
								+ decode(18978, -12049)
								+ putRequest, e);
			}
		} finally {
			try {
				if (addContainerPstmt != null) {
					addContainerPstmt.close();
				}

				if (addItemPstmt != null) {
					addItemPstmt.close();
				}
				dbConnection.setAutoCommit(true);
			} catch (Exception e) {
			}
		}

		return new PutResponse();
	}

	@Override
	public GetResponse get(GetRequest getRequest) throws PersistenceException {
		ensureConnected();

		PersistenceUtil.validateGetRequest(getRequest);

		GetResponse result = new GetResponse();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			if (getRequest.getType().equals(RequestType.CONTAINER)) {
				pstmt = dbConnection.prepareStatement(decode(19022, -4135)
						+ containerTable + decode(18959, 23957)
						+ containerNameColumn + decode(19014, 17529)
						+ escapeSqlLiteral(getRequest.getContainerName()) + "'");

				rs = pstmt.executeQuery();

				if (rs.next()) {
					Container container = new Container();
					container.setContainerName(getRequest.getContainerName());
					result.setItem(container);
				}
			} else if (getRequest.getType().equals(RequestType.ITEM)) {
				pstmt = dbConnection.prepareStatement(decode(19000, -19198)
						+ itemTable + decode(18961, 6866)
						+ containerNameColumn + decode(18951, -13022)
						+ escapeSqlLiteral(getRequest.getContainerName())
						+ decode(18998, -6551) + configItemNameColumn
						+ decode(18951, -13022)
						+ escapeSqlLiteral(getRequest.getConfigItemName()) + "'");

				rs = pstmt.executeQuery();

				if (rs.next()) {
					ConfigItem configItem = new ConfigItem();
					configItem.setContainerName(rs
							.getString(containerNameColumn));
					configItem.setConfigItemName(rs
							.getString(configItemNameColumn));
					configItem.setContent(rs.getBytes(contentColumn));
					configItem.setETag(rs.getString(eTagColumn));

					result.setItem(configItem);
				}
			}

		} catch (Exception e) {
			throw new PersistenceException(
					decode(18954, -2653)
							+ e.getLocalizedMessage()
							+ decode(18972, 7214)
							+ getRequest, e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {
			}
		}

		return result;
	}

	@Override
	public GetStreamResponse getAsStream(GetStreamRequest getStreamRequest)
			throws PersistenceException {
		throw new RuntimeException(decode(18965, 5839));
	}

	@Override
	public GetAllResponse getAll(GetAllRequest getAllRequest)
			throws PersistenceException {
		ensureConnected();

		PersistenceUtil.validateGetAllRequest(getAllRequest);

		GetAllResponse result = new GetAllResponse();
		List<AbstractItem> items = new ArrayList<AbstractItem>();

		PreparedStatement pstmt = null;
		Statement st = null;
		ResultSet rs = null;

		try {
			st = dbConnection.createStatement();

			// get sub containers
			rs = st.executeQuery(decode(19000, -19198) + containerTable
					+ decode(18961, 6866) + parentContainerColumn
					+ decode(18951, -13022)
					+ escapeSqlLiteral(getAllRequest.getContainerName()) + "'");

			while (rs.next()) {
				Container container = new Container();
				container.setContainerName(rs.getString(containerNameColumn));
				items.add(container);
			}

			rs.close();

			// get items
			pstmt = dbConnection.prepareStatement(decode(19000, -19198)
					+ itemTable + decode(18961, 6866)
					+ containerNameColumn + decode(18951, -13022)
					+ escapeSqlLiteral(getAllRequest.getContainerName()) + "'");

			rs = pstmt.executeQuery();
			ConfigFilter filter = getAllRequest.getFilter();

			while (rs.next()) {
				String containerName = rs.getString(containerNameColumn);
				String configItemName = rs.getString(configItemNameColumn);

				byte[] content = rs.getBytes(contentColumn);

				if (filter == null
						|| filter.accept(containerName, configItemName)) {
					ConfigItem configItem = new ConfigItem();
					configItem.setContainerName(containerName);
					configItem.setConfigItemName(configItemName);
					configItem.setContent(content);

					items.add(configItem);
				}
			}

			result.setItemsList(items);
		} catch (Exception e) {
			throw new PersistenceException(
					decode(18946, -16377)
							+ e.getLocalizedMessage()
							+ decode(18978, -12049)
							+ getAllRequest, e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
				if (st != null) {
					st.close();
				}
			} catch (Exception e) {
			}
		}

		return result;
	}

	@Override
	public boolean remove(RemoveRequest removeRequest)
			throws PersistenceException {
		ensureConnected();

		PersistenceUtil.validateRemoveRequest(removeRequest);

		boolean success = false;
		Statement st = null;
		Savepoint savePoint = null;

		try {
			// start transaction
			dbConnection.setAutoCommit(false);
			savePoint = dbConnection.setSavepoint();

			st = dbConnection.createStatement();

			if (removeRequest.getType().equals(RequestType.CONTAINER)) {
				// delete all items from the container
				st.execute(decode(19018, -29021) + itemTable
						+ decode(18961, 6866) + containerNameColumn
						+ decode(18955, 6508)
						+ escapeSqlLiteral(removeRequest.getContainerName())
						+ decode(18994, -6352));
				// delete container
				st.execute(decode(18960, 11736) + containerTable
						+ decode(18961, 6866) + containerNameColumn
						+ decode(19002, -24877)
						+ escapeSqlLiteral(removeRequest.getContainerName())
						+ decode(18996, 25027));
			}

			if (removeRequest.getType().equals(RequestType.ITEM)) {
				st.execute(decode(18960, 11736) + itemTable
						+ decode(18961, 6866) + containerNameColumn
						+ decode(18951, -13022)
						+ escapeSqlLiteral(removeRequest.getContainerName())
						+ decode(18979, -23606) + configItemNameColumn
						+ decode(18951, -13022)
						+ escapeSqlLiteral(removeRequest.getConfigItemName()) + "'");
			}

			dbConnection.commit();

			success = true;
		} catch (Exception e) {
			try {
				if (dbConnection != null) {
					dbConnection.rollback(savePoint);
				}
			} catch (Exception e1) {
				throw new PersistenceException(
						decode(19020, -9679)
								+ e.getLocalizedMessage()
								+ decode(18978, -12049)
								+ removeRequest, e);
			}

			throw new PersistenceException(
					decode(19015, -5851)
							+ e.getLocalizedMessage()
							+ decode(18978, -12049)
							+ removeRequest, e);
		} finally {
			try {
				if (st != null) {
					st.close();
				}
				dbConnection.setAutoCommit(true);
			} catch (Exception e) {
			}
		}

		return success;
	}

	@Override
	public ExistsResponse exists(ExistsRequest existsRequest)
			throws PersistenceException {
		ensureConnected();

		PersistenceUtil.validateExistsRequest(existsRequest);

		ExistsResponse result = new ExistsResponse();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			if (existsRequest.getType().equals(RequestType.CONTAINER)) {
				pstmt = dbConnection.prepareStatement(decode(18971, -26919)
						+ containerTable + decode(18961, 6866)
						+ containerNameColumn + decode(18951, -13022)
						+ escapeSqlLiteral(existsRequest.getContainerName()) + "'");

				rs = pstmt.executeQuery();

				if (rs.next()) {
					if (rs.getInt(1) > 0) {
						result.setExists(true);
					}
				}
			} else if (existsRequest.getType().equals(RequestType.ITEM)) {
				pstmt = dbConnection.prepareStatement(decode(19013, -27110)
						+ itemTable + decode(18961, 6866) + containerNameColumn
						+ decode(18951, -13022)
						+ escapeSqlLiteral(existsRequest.getContainerName())
						+ decode(18979, -23606) + configItemNameColumn
						+ decode(18951, -13022)
						+ escapeSqlLiteral(existsRequest.getConfigItemName()) + "'");

				rs = pstmt.executeQuery();

				if (rs.next()) {
					if (rs.getInt(1) > 0) {
						result.setExists(true);
					}
				}
			}

		} catch (Exception e) {
			throw new PersistenceException(
					decode(18945, -2520)
							+ e.getLocalizedMessage()
							+ decode(18978, -12049)
							+ existsRequest, e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {
			}
		}

		return result;
	}

	@Override
	public String prettyString() {
		return null;
	}

	@Override
	public void setLogger(Logger logger) {
	}

	@Override
	public String key() {
		throw new RuntimeException(decode(18995, 13997));
	}

	private void ensureConnected() throws PersistenceException {
		try {
			Statement st = dbConnection.createStatement();
			ResultSet rs = st.executeQuery(decode(18969, -4892));

			rs.close();
			st.close();
		} catch (SQLException e) {
			try {
				dbConnection = DriverManager.getConnection(jdbcUrl, userName,
						userPassword);
			} catch (SQLException e1) {
				throw new PersistenceException(
						decode(19021, -11211) + jdbcUrl
								+ " " + e1.getLocalizedMessage(), e1);
			}
		}
	}

	// Doubles single quotes so a value cannot end the SQL string literal it is placed in
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// Decodes an entry of the string table once and caches the result
	private static String decode(int id, int seed) {
		int index = (id ^ 0x4a0f) & 0xffff;
		if (decodedStrings[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			int tableValue = DECODE_TABLE[chars[0] & 0xff];
			int evenKey = (seed & 0xff) - tableValue;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((seed & 0xffff) >>> 8) - tableValue;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int position = 0; position < chars.length; position++) {
				if (position % 2 == 0) {
					chars[position] = (char) (chars[position] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
				} else {
					chars[position] = (char) (chars[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
				}
			}
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}

	static {
		// unpack the length-prefixed chunks of both packed strings into the string table
		String[] strings = new String[76];
		int count = 0;
		String packed = "/|Wr\u00AB\u00ED\u009A\u000E\u0019I\u009C\u00DA\u0003\u00C3\u0094\u008E\u00C7\u0099\u00AF\u00B40i\u0005\u00DF\u0015\u0080\u00AF\u00BA\u0011\u00AERj\u00AB\u00D5\u00B3vI\u0091\u0096\u00C1B\u00A0\u00BC\u00E2\u00C28\u0004\u0002\u00D4\u009A\"\f\u0001\u008D%]j\u00E5YJ\u008E\u0012\'\u00D8\u0007\u0004_\u00E5\u00F5v\u0099\u00E7\t\f\u00A0[\u00B4=\u0004\u001Az`\u0004\u0089_\u00EBS\u000E\u0019#n/yk\u00B6\u009F\u009C\u009F\u00C0T\u00D9q\f\u0081\u00CD\u00C0G\u00D6\u00A6\u00CE\"|\u001Fyy\n\u00A1\u00FDO\u00BE4\u00B0\u00A9\u00D2\u0019\u00BC\f8\u0003\u00EA\u00A7dFc\u0088\u0082\u00FB\u009D\u00D3\u0010l\u009B\u0088\u009F\u00D8\u00B0\u00ED\u0000\u00BE\u009B\u0011\u0000\bR%\u0006\u000F\u000B\u0014;\u0083\u0005\u0015\u00AD\u000Et\u00DC\u00AA\u00E8\u00DB9d\u0007\u0015H\u00C7\u00172\u00C5o\f\u009E \u009E^fzp*\u00DCnT\u00B3,4\u0083\u001F7\u00D0\u001B\u000F\'F\u001B\u001C\u00A7\u00DA\u00F6Brz\u00A2\u00C4\u001AC\u00BC\u00BE\u00F4.X\u001B\u0012\u009C/\u00A4\u00BA\u00A3\u008C\u009F\u00C6\u00DB\u00CBo0\u00E7)\u00BD\u00AC\u0004\u00C2\u00F7\u0082^\u000B\u00BA\u0084R\u00D4U-G\u00DA\u00D1\u00A2\u00E5";
		int packedLength = packed.length();
		int chunkLength = 7;
		int position = -1;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength)
					.toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ CHUNK_MASK[index % 7]);
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();

			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = ";r\u00CC\u00E3M\u00CEu\u0093A\u00D2\u00C5\u00A3\u001CWP!\u009EW@\u00B4Y\u001AA\u00E5\u0005\u001B{9\u00D5[/\u00B9\u0016<W\u00A3\u00F5\u00FD1\u00B0\u00EE\u00940,\u00C9\u00C4an\b\u0007\u0005K\r\u00BD\u0013kZ\u0002\u00B0\u00F1\u000B\t\u008Bl4/\u00CC\u00BD\u001BM[\u001F\u0003/N\u009E\u001A\u00EC\u0098\u00B0\u00B4\u00CD\u00CC\u0003\u00E5\u00F5nM\u00C6<\u00FC\u0098\u0001\u008C\u00DAK\u00D9\u0084\u0085_\u00F1\u00B3\u00C8\u0004\u001D\u00BA\u00D5\u00CF\u0002\u00E2\u00BA\u000B\u0001\u0003\u00F2M^\u001F\u00E0\u00A0M\u0004\u0084\u0007x\u00CB\u00BD\u0084\u00F631\f:\u00F0\u0019\u00B3\u00E0\u00D55\u00C6T\u00C7\u00DA,\u000B\u0095&hd[\b\u00D0.\u008D\u00B3\u008C\f\u0010\u00DF\u00EF<\u00C45w\u00E6\u00006\u00CDj\f5\u00A7\u00EB\u00AE\u00C8d\u00A5\u00E9f\u0016\u0003\u00BC\u000E\u0011\u00F3o5Y(\u00B2\u00F7\u001C\u0092\u00D0\u00F5\u00DBE\t\u0082\u00DC\u00AF\t1\u0084$\u0089(4\u00CF\u008Bx\u0015(\u0001TN\u0005\u00F6\u00ADt(Q*8\u0093\u00FA\u00B6P\u008E\u00B1\u00AD\u00FB\u0018\u0015\u00AB\u001Eq\u00C1kA\u009B#\u0090\u00D9h\u00F4\u007F\u00A4\u0091\u00EBc@\u00B9\u00E2a\u0006\u008D\u00D6`\u0082\u0006\u00E3\"\u00A6\u00E4\u008Eo\u0005\u00154\u001D\u00EE<\u0003.\u00DB\u00F8\u0016\u0098\u0015\u0093I\u009F\u00E3\u00A2\u00E0\u0007`|\u0015\u00E5\u0099\u00ADw\u00D6\u00C4\u0006\u00D8\u00CDi\f5P\u0019\u00EB\u00BB\u00BB\u00BBB3\u00B7\u00F4\u001E\u000B,\n\u00C8\u0004\u00BB\u00CA/\u00DB\u001FCU\u0006\u000B\u00FF=\u0090\u00D8\u00BE\n\\u\u0014\u00E6l\u00ED\u00F2\u00D7\u00FD\u00FE\u0005\u00BE\u0001hH\u0092\u0005M\u00CDs\u00191\u0011\u00DC+1\u008E\u00F7Zd\u00BA\'\u00E9\u00A4\u00AC\u00BEc\u0085\u001B\u00A6\u0011]y\u0001\u00C4\u00F1\u0013\u00A4\u0093?\u00CC\u00A7\b\u00DE\u00F7\u0089\u0089\'\u0010}&\u00E2\u009E\u00E9b\u0081)\u00FC\u000E\u0093\u00A9\u0017\u0094\u00DA\u00F4\f\u00B1\u001A\u00DB\u0084B\"\u00A7\u0004\u001Aj\u008E\u00E1\u0010\u00F0pST\u00DF;G\u0002$k\u0088\u0005t\u0001\u00B6F\u0004Y\u000F\u00F1Y\u0005\u0003\u0081\u00BA\u0090\b\u000E4m-\u0000q\u00B2\u00F2u\u00DEY\u00A8\u00B8KF\fpv\u00E7\r\u00C1\u0017\u00F3\u00A6\u00B0:\u00DF\u00CF\u0006\u0002\u0084\u001C\u00FF\u00FCS6Yc\u00B2+e\u0098\u00B9W\u0090\u0015\u00C6f\u0081\u00CE)u\u0017Bp\u0013\u00F8\"\r4q\u001A\rx\u009FAfLhDN\u00E2\u00C7X\u00A7</l\u00B2\u00A5E\u00A0\u00E1\u001E\u0013\u0082\u00EEvN\u0091\u0001\u001D\u0012(\u009E(t\u00DE\u00D4a\u00E6\u00B9\u000E\u00C4\u00CA\r}\u00BE=H\u00DD\u0001\u00E11\u00D1\u009D\u00BB\u00D7PY[E\u00E4\u0097\u0091X\u00AF\u00D4\u00DA\u0088\u0081\u009B\u000E\u0080\u0005o\u001C\u0090\u00ED\u00930>\u00AD\u00E7k\u00CDULl)a\u008E\u0081\u0005\u0082|h\u000F\u0082\u0092\u00C3\f)\u0003\u00C6\u00A3\u00E5 Q\u0089\u00AA\u00DA\u00B8\u0091F\u00AE\u009B\u00A9\u00E0,\u0097\u00B4H\u008E\u009BKd\u00E1;\u00AAl\u00A1\u00C70r\u009B\u00B8= \u00B9\u000E;\u001B\u00CC\u00CEMkuU.%\u00B67\u0088\u00B7\u0017\u0014\u00BB\u0002\u009C\u00ADY\u00E4\u00B7\u00CF\u008AtB\u00DA9\u00EDO\u00A5,[\u00A12\u00A8\u0018\u0011\u00DF\'Q\u000F\u00FBj\u00E5\u00BC\u0017)\u00A2\u00B4~`\u009D{\u00A5`),\u008E(\u0005\u00B7|\u00CE\u000FV\u0092Y\fz\u00DB\u0081\u0087\u00F9z\u00DB\u00C5\u0018\u0018H,\u0086^\u00D0i\u00F4\u00FB3\u00C3T%\u00C5\u0001-\u00B7\u001E\u00B7x\u00D9\u0098M.b\u008B\u0003\u0087\u00AF\u0090J\u00977O9\u00C5\u0019\u00CDuK(\u00C3(\u00FFR\u0010\u00BD\\\u00B7zBB\u00B2\u00AB\u00E5\u00AFuA\u0086\u00DDc)#\u0080\u00F1\u00AB\u00CB\u00AB`\u008Ah{\f\u0080\f\u00FC\u0014\u00C1/\u00FBFV\u00B48\u0089W\u00E5\fn\u00C1=\u00C6i\u00969$\u0082\u00DF\u00A6a\t\u00C3\u009E\u00A2s\u0002\u00FC\u00FDe\u009C\u000F\u008F\u00E0Z\u00BF\u00AF\u001B\u00BA\u001B\u0096~\u00F6\u00BCP\u00B3\u0015\u0004\u00C5\u008Bb\u00C9\u0015\u00E6\u0090w\u00BF:E\u009B\u00E2\u009C\u00FC~fk\u00EF\u00BE6C\u00B5\u00FB\u00E8.\u0007G\u00F7W\r~>\u00A5";
			packedLength = packed.length();
			chunkLength = 21;
			position = -1;
			lastPart = true;
		}
		encodedStrings = strings;
		decodedStrings = new String[76];

		containerTable = decode(18956, 6396);
		itemTable = decode(18981, 10871);
		containerNameColumn = decode(18958, 32189);
		parentContainerColumn = decode(18962, 31608);
		configItemNameColumn = decode(18987, -15074);
		contentColumn = decode(19012, 20142);
		eTagColumn = decode(18964, -25851);
	}
}
