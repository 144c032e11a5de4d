/*
 * Checked exception for a data error that can carry an arbitrary object alongside the usual
 * message and cause.
 */
package com.al.web.tool.rh;

/**
 * Wyjatek - blad danych
 */
public class SDataException extends Exception{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays null unless a constructor taking _data was used; getData returns it as given.
	 */
	private Object data=null;

	public SDataException() {
		// Default message, in Polish, for a generic data error.
		super("Błąd danych");
	}

	public SDataException(String message) {
		super(message);
	}

	public SDataException(Object _data,String message) {
		super(message);
		this.data=_data;
	}
	
	public SDataException(Throwable cause) {
		super(cause);
	}

	public SDataException(Object _data,Throwable cause) {
		super(cause);
		this.data=_data;
	}
	
	public SDataException(String message, Throwable cause) {
		super(message, cause);
	}

	public SDataException(Object _data,String message, Throwable cause) {
		super(message, cause);
		this.data=_data;
	}
	
	public Object getData(){
		return data;
	}
	
}
