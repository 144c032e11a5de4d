/*
 * Holds Polish user-interface texts as public static String fields, one per label or message.
 */
package com.al.utils;

public class Com 
{
	/**
	 * The fields are not final, so they can be replaced at run time:
	 * ClassWRStr.readFromHashMap(Com.class, prefix, map) overwrites each field whose name, with
	 * prefix_ in front, is a key in the map, and writeToHashMap dumps the current values.
	 */
	public static String nowy="Nowy";
	public static String wybrane="Wybrane";
	public static String rozwin_cale="Rozwiń całe";
	public static String informacja="Informacja";
	public static String nie="Nie";
	public static String tak="Tak";
	public static String opis="Opis";
	public static String ladowanie="Ładowanie";
	public static String widok="Widok";
	public static String edytuj="Edytuj";
	public static String dodaj="Dodaj";
	public static String usun="Usuń";
	public static String usuwanie="Usuwanie";
	public static String mniejszy="Mniejszy";
	public static String rowny="Równy";
	public static String wiekszy="Większy";
	public static String rozny="Różny";
	public static String dostepne="Dostępne";
	public static String blad="Błąd";
	public static String ostrzezenie="Ostrzeżenie";
	public static String prosze_czekac_trwa_wykonywanie_operacji="Proszę czekać - trwa wykonywanie operacji...";
	public static String prosze_czekac_trwa_pobieranie_danych="Proszę czekać - trwa pobieranie danych...";
	public static String prosze_zaznaczyc_pozycje_w_tabeli="Proszę zaznaczyć pozycję w tabeli";
	public static String ddo="Do";
	public static String dod="Od";
	public static String przedzial="Przedział";
	public static String odswiez="Odśwież";
	public static String wykonaj="Wykonaj";
	public static String anuluj="Anuluj";
	public static String zamknij="Zamknij";
	public static String wyczysc="Wyczyść";
	public static String ok="Ok";

}
