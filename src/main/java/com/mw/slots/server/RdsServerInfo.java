/*
 * Describes one server entry as host, port, status and message. It converts to and from a JSON
 * object whose "name" field joins host and port with a colon.
 */
package com.mw.slots.server;

import com.mw.slots.utils.ErrorHandler;

import org.json.JSONObject;

public class RdsServerInfo {
	public final static String RDS_SERVER_NAME = "name";
	public final static String RDS_SERVER_STATUS = "status";
	public final static String RDS_SERVER_MESSAGE = "msg";

	/**
	 * A name such as "srv:1139" gives host "srv" and port "1139". Any failure, such as a name
	 * without a colon, goes to ErrorHandler, and the partly filled object is still returned.
	 */
	public static RdsServerInfo parseJsonString(String json) {
		RdsServerInfo info = new RdsServerInfo();
		try {
			JSONObject jsonObj = new JSONObject(json);
			String[] hostPort = jsonObj.getString(RDS_SERVER_NAME).split(":");
			info.setHost(hostPort[0]);
			info.setPort(hostPort[1]);
			info.setStatus(jsonObj.getString(RDS_SERVER_STATUS));
			info.setMessage(jsonObj.getString(RDS_SERVER_MESSAGE));
		} catch (Exception pE) {
			ErrorHandler.handleException(pE);
		}
		return info;
	}

	private String host;
	private String port;

	private String status;

	private String message;

	public String buildHostName() {
		return this.host + ":" + this.port;
	}

	public String getHost() {
		return host;
	}

	public String getMessage() {
		return message;
	}

	public String getPort() {
		return port;
	}

	public String getStatus() {
		return status;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String toJsonString() {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put(RDS_SERVER_NAME, this.buildHostName());
			jsonObj.put(RDS_SERVER_STATUS, this.getStatus());
			jsonObj.put(RDS_SERVER_MESSAGE, this.getMessage());

			// Pretty-printed with an indent of four spaces; "{}" is returned if building the
			// object fails.
			return jsonObj.toString(4);
		} catch (Exception pE) {
			ErrorHandler.handleException(pE);
		}
		return "{}";
	}

}
