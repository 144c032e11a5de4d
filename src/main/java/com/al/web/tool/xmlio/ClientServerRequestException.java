/*
 * Checked exception that ClientServerHttpMgr.makeCmd throws when a JSON reply's status is false,
 * with the reply's error as message and its data value returned by getData.
 */
package com.al.web.tool.xmlio;

public class ClientServerRequestException extends Exception {


	private static final long serialVersionUID = 1L;

	/**
	 * Stays null unless a constructor that takes data is used.
	 */
	private Object data = null;

	/**
	 * Creates a new instance of <code>ClientServerRequestException</code> without detail
	 * message.
	 */
	public ClientServerRequestException() {
	}

	public ClientServerRequestException(Object data) {
		this.data = data;
	}

	public ClientServerRequestException(String msg) {
		super(msg);
	}

	public ClientServerRequestException(String msg, Object data) {
		super(msg);
		this.data = data;
	}

	public ClientServerRequestException(String msg,Throwable t) {
		super(msg,t);
	}

	public ClientServerRequestException(Throwable cause) {
		super(cause);
	}

	/**
	 * @return the data
	 */
	public Object getData() {
		return data;
	}



}
