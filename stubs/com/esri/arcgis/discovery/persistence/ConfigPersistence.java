// Stand-in for the API of the host server program that loads the store (the host cannot be had here).
package com.esri.arcgis.discovery.persistence;

import com.esri.arcgis.discovery.logging.Logger;

public interface ConfigPersistence {
	void connect(ConfigPersistenceConnectionInfo connection, Logger logger,
			String etcDir) throws PersistenceException;

	void createSchema(ConfigPersistenceConnectionInfo connection,
			Logger logger, String etcDir) throws PersistenceException;

	void deleteSchema() throws PersistenceException;

	void run(String command) throws PersistenceException;

	void disconnect() throws PersistenceException;

	PutResponse put(PutRequest putRequest) throws PersistenceException;

	PutStreamResponse putAsStream(PutStreamRequest putStreamRequest)
			throws PersistenceException;

	GetResponse get(GetRequest getRequest) throws PersistenceException;

	GetStreamResponse getAsStream(GetStreamRequest getStreamRequest)
			throws PersistenceException;

	GetAllResponse getAll(GetAllRequest getAllRequest)
			throws PersistenceException;

	boolean remove(RemoveRequest removeRequest) throws PersistenceException;

	ExistsResponse exists(ExistsRequest existsRequest)
			throws PersistenceException;

	String prettyString();

	void setLogger(Logger logger);

	String key();
}
