package com.al.gui.special;

/**
 * Wiersz listy JListFiltrJPanel: element zrodla razem z jego indeksem w zrodle.
 */
public class JListFiltrElData {

	int index;
	Object value;

	public JListFiltrElData(int index, Object value) {
		this.index = index;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
