package com.al.gui.base;

/**
 * Interfejs definiujacy dane i funkcje udostepniane do operacji Drag&Drop i
 * Import&Export.
 */
public interface IObjectTransferData {

	/**
	 * Pobranie danych do przeslania.
	 * 
	 * @return Obiekt reprezentujacy dane.
	 */
	public Object getData();

	/**
	 * Skopiowanie przemieszczenie zostalo wykonane, ewentualnie
	 * podstawica kopiowana byla pusta, zostal wykonany import danych.
	 * 
	 * @param data
	 *            Obiekt reprezentujacy dane.
	 */
	public void setData(Object data);

	/**
	 * Czy biezacy obiekt moze umozliwia import danych.
	 * 
	 * @return {@code true} mozliwy import.
	 */
	public boolean canImport();

	/**
	 * Czy biezacy obiekt moze umozliwia export danych.
	 * 
	 * @param data
	 *            Dane sugerujace, ze nadawca moze domagac sie przesylania.
	 * @return {@code true} mozliwy export.
	 */
	public boolean canExport(Object data);

	/** Skopiowanie przemieszczenie zostalo wykonane. */
	public void exportDone();

	/**
	 * Pobranie klasy do kopiowania i przemieszczania danych.
	 * 
	 * @return Klasa do kopiowania i przemieszczania danych.
	 */
	public Class getClassForDataFlavors();
}
