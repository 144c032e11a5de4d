/*
 * Holds the default application UI texts as Polish static strings. The fields are not final, so
 * loadLang can replace them at runtime from the loaded language map.
 */
package app.com;

public class Lang {
	public static String polski="Polski";
	public static String angielski="Angielski";
	public static String aplikacja="Aplikacja";
	public static String ladowanie_aplikacji="Ładowanie aplikacji";
	public static String zamykanie_aplikacji="Zamykanie aplikacji";
	public static String o_programie="O programie";
	public static String blad_otwarcia_portu="Błąd otwarcia portu";
	public static String brak_odpowiedzi_od_urzadzenia="Brak odpowiedzi od urządzenia";
	
	public static String niezgodne_urzadzenie="Niezgodne urządzenie";
}
