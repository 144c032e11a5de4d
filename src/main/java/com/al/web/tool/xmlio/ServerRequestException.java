/*
 * Checked exception for failed server calls: both managers throw it on a non-200 status with null
 * data, and ServerHttpMgr.makeCmd throws it with the reply's error and data.
 */
package com.al.web.tool.xmlio;

public class ServerRequestException extends Exception {


	private static final long serialVersionUID = 1L;

	/**
	 * Stays null unless a constructor that takes data is used.
	 */
	private Object data = null;

	/**
	 * Creates a new instance of <code>ServerRequestException</code> without detail
	 * message.
	 */
	public ServerRequestException() {
	}

	public ServerRequestException(Object data) {
		this.data = data;
	}

	public ServerRequestException(String msg) {
		super(msg);
	}

	public ServerRequestException(String msg, Object data) {
		super(msg);
		this.data = data;
	}

	public ServerRequestException(String msg,Throwable t) {
		super(msg,t);
	}

	public ServerRequestException(Throwable cause) {
		super(cause);
	}

	/**
	 * @return the data
	 */
	public Object getData() {
		return data;
	}



}
