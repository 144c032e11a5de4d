package com.al.gui.base;

/** Klasa elementu listy w kontrolkach wyboru i edycji. */
class ElementListy {
	/** Wartosc. */
	public Object value = null;
	/** Widok. */
	public Object view = null;

	/**
	 * Konstruktor.
	 * 
	 * @param _value
	 *            Wartosc.
	 * @param _view
	 *            Widok.
	 */
	public ElementListy(Object _value, Object _view) {
		value = _value;
		view = _view;
	}

	/** Pobranie tekstowej reprezentacji obiektu biezacego. */
	@Override
	public String toString() {
		// The displayed text comes from the view; a null view throws here.
		return view.toString();
	}

}
