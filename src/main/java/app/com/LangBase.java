/*
 * Holds the Polish interface texts as public static fields that are not final, so the whole set
 * can be swapped while the program runs. LangOutFull.writeLang saves these fields to XML under the
 * "appbase" prefix, and readLang loads such a file back into them, which is how another language
 * replaces these defaults. LangComp.load copies the day and month names into arrays, so the arrays
 * hold whatever values the fields had when load ran.
 */
package app.com;

public class LangBase{
	/**
	 * The fields are plain assignments rather than constants because readLang overwrites them from
	 * a file. A value copied before that overwrite keeps the old text, as the arrays built by
	 * LangComp.load do.
	 */
	public static String ok="OK";
	/**
	 * The seven full day names feed every weekday array in LangComp. Each array sets its own
	 * order, so the order of the fields here does not matter.
	 */
	public static String niedziela="Niedziela";
	public static String poniedzialek="Poniedziałek";
	public static String wtorek="Wtorek";
	public static String sroda="Środa";
	public static String czwartek="Czwartek";
	public static String piatek="Piątek";
	public static String sobota="Sobota";
	/**
	 * Short forms of the same seven days, kept as separate fields so a translation can abbreviate
	 * each one in its own way.
	 */
	public static String niedzielas="ndz";
	public static String poniedzialeks="pon";
	public static String wtoreks="wt";
	/**
	 * A Unicode escape joined with a plain literal is a constant expression, so the compiler folds
	 * it into one string, the same as writing it in one piece.
	 */
	public static String srodas="\u015B" + "r";
	public static String czwarteks="czw";
	public static String piateks="pt";
	public static String sobotas="sob";
	/**
	 * The month names are copied by LangComp.load into months in calendar order, starting at index
	 * 0.
	 */
	public static String styczen="Stycze" + "ń";
	public static String luty="Luty";
	public static String marzec="Marzec";
	public static String kwiecien="Kwiecie" + "ń";
	public static String maj="Maj";
	public static String czerwiec="Czerwiec";
	public static String lipiec="Lipiec";
	public static String sierpien="Sierpie" + "ń";
	public static String wrzesien="Wrzesie" + "ń";
	public static String pazdziernik="Pa" + "ź" + "dziernik";
	public static String listopad="Listopad";
	public static String grudzien="Grudzie" + "ń";
	/**
	 * Wait and loading messages carry their trailing dots inside the text, so a translation must
	 * supply its own.
	 */
	public static String prosze_czekac="Proszę czeka" + "ć...";
	public static String wczytuje="Wczytuję...";
	public static String prosze_czekac_trwa_wykonywanie_operacji="Proszę czeka" + "ć - wykonywanie operacji...";
	public static String prosze_czekac_trwa_pobieranie_danych="Proszę czeka" + "ć - \u0142adowanie danych...";
	public static String ww="w";
	public static String filtrowanie="Filtrowanie";
	public static String tak="Tak";
	public static String nie="Nie";
	/**
	 * Unlike ok, this label is padded with HTML non-breaking-space entities, so it only displays
	 * as intended where it is rendered as HTML. A translation should keep the entities.
	 */
	public static String lokl="&#160;OK&#160;";
	public static String anuluj="Anuluj";
	public static String widok="Widok";
	public static String usun="Usu" + "ń";
	public static String blad="B\u0142" + "ąd";
	public static String wykonaj="Wykonaj";
	public static String wyczysc="Wyczy\u015B" + "ć";
	public static String informacja="Informacja";
	public static String ostrzezenie="Ostrze" + "żenie";
	public static String kolumny="Kolumny";
	public static String zamknij="Zamknij";
	public static String wybrane="Wybrane";
	public static String dostepne="Dost" + "ę" + "pne";
	public static String zamknij_zakladke="Zamknij zak" + "ł" + "adk" + "ę";
	public static String brak_danych_do_wyswietlenia="Brak danych do wy\u015Bwietlenia";
	public static String ladowanie="\u0141adowanie";
	public static String usuwanie="Usuwanie";
	public static String ddo="Do";
	public static String dod="Od";	
	/**
	 * These are field validation messages. The ones containing {0} or {1} are templates, and a
	 * translation must keep each placeholder token unchanged.
	 */
	public static String to_pole_wymaga_tylko_liter_="To pole wymaga podania tylko liter i _";
	public static String to_pole_wymaga_tylko_liter_i_cyfr_="To pole wymaga podania tylko liter, cyfr i _";
	public static String to_pole_jest_wymagane="To pole jest wymagane";
	public static String to_pole_wymaga_podania_adresu_emial_w_formacie="To pole wymaga podania adresu e-mail w formacie: \"nazwa@domena.pl\"";
	/**
	 * {0} marks where the limit goes, so a maximum of 50 gives a message ending in "to 50".
	 */
	public static String maksymalna_wartosc_dla_tego_pola="Maksymalna warto\u015B" + "ć" + " dla tego pola to {0}";
	public static String minimalna_wartosc_dla_tego_pola="Minimalna warto\u015B" + "ć" + " dla tego pola to {0}";
	public static String maksymalna_ilosc_znakow_dla_tego_pola="Maksymalna ilo" + "\u015B" + "ć" + " znak" + "ó" + "w dla tego pola to {0}";
	public static String minimalna_ilosc_znakow_dla_tego_pola="Minimalna ilo" + "\u015B" + "ć" + " znak" + "ó" + "w dla tego pola to {0}";
	public static String wartosc="Warto\u015B" + "ć";
	public static String wartosc_tego_pola_jest_niewlasciwa="Warto\u015B" + "ć" + " tego pola jest niew\u0142a\u015Bciwa";
	public static String to_pole_wymaga_podania_adresu_strony_w_formacie="To pole wymaga podania adresu strony www w formacie: \"http:/' + '/www.domena.pl\"";
	public static String prosze_zaznaczyc_pozycje_w_tabeli="Prosz" + "ę" + " wybra" + "ć" + " rekord";	
	public static String data_jest_wczesniejsza_niz_min="Data jest wcze\u015Bniejsza od daty minimalnej";
	public static String data_jest_pozniejsza_niz_max="Data jest pó" + "ź" + "niejsza od daty maksymalnej";
	public static String rozwin_cale="Rozwi" + "\u0144"+" wszystko";
	public static String odswiez="Od" + "\u015B" + "wie" + "ż";
	public static String pokaz_w_grupach="Poka" + "ż" + " w grupach";

	public static String przetwarzanie_danych="Przetwarzanie danych...";

	public static String przeciagnij_aby_zmienic_rozmiar="Przeci\u0105gnij aby zmieni\u0107 rozmiar.";
	public static String przeciagnij_aby_zmienic_rozmiar_kliknij_dwukrotnie_aby_ukryc="Przeci\u0105gnij aby zmieni\u0107 rozmiar. Kliknij dwukrotnie aby ukry\u0107.";
	
	public static String grupuj_po_tym_polu= "Grupuj po tym polu";
	public static String opis= "Opis";
	public static String nowy= "Nowy";
	public static String edytuj= "Edytuj";
	public static String dodaj= "Dodaj";
	public static String odblokuj_kolumne="Odblokuj kolumn" + "\u0119";
	public static String zablokuj_kolumne="Zablokuj kolumn" + "\u0119";
	
	/**
	 * {0} marks the number of selected rows.
	 */
	public static String n_wybrano_wiersze_y="{0} wybrano wiersze(y)";
	
	public static String data_w_tym_polu_musi_byc_wczesniejsza_od_0="Data w tym polu musi by" + "\u0107" + " wcze" + "\u015B" + "niejsza od {0}";
	public static String data_w_tym_polu_musi_byc_pozniejsza_od_0="Data w tym polu musi by" + "\u0107" + " p\u00F3" + "ź" + "niejsza od {0}";	
	
	/**
	 * {0} stands for the rejected input and {1} for the expected date format. The literal spans
	 * two source lines but forms one string.
	 */
	public static String value_to_nie_jest_prawidlowa_data_prawidlowy_format_daty="{0} to nie jest prawid" + "\u0142" + "ow" + "a"
			+ " data - prawid\u0142owy format daty {1}";
	public static String musisz_wybrac_przynajmniej_jedna_wartosc_w_grupie="Musisz wybra" + "ć" + " conajmniej jedn"
			+ "ą" + " warto" + "\u015B" + "ć" + " w grupie";
	
	
	public static String sortuj_rosnaco="Sortuj rosn\u0105co";
	public static String sortuj_malejaco="Sortuj malej\u0105co";
	public static String value_to_nie_jest_wlasciwa_wartosc="{0} to nie jest w\u0142a\u015Bciwa warto\u015B" + "ć";
	
	
	public static String ostatnia_strona="Ostatnia strona";
	public static String pierwsza_strona="Pierwsza strona";
	public static String poprzednia_strona="Poprzednia strona";
	public static String nastepna_strona="Nast" + "ę" + "pna strona";	
	public static String strona="Strona";
	/**
	 * z_zero places the page count after "z". wyswietlono_0_1_2 takes the first shown item, the
	 * last shown item and the total. For example, the second page of twenty rows out of 95 reads
	 * 21 - 40 z 95.
	 */
	public static String z_zero="z {0}";
	public static String wyswietlono_0_1_2="Wy\u015Bwietlono {0} - {1} z {2}";	
	
	/**
	 * These are condition labels: before, after and between, followed below by the comparison
	 * words greater, smaller, equal and different.
	 */
	public static String przed="Przed";
	public static String po="Po";
	public static String przedzial="Pomi" + "\u0119" + "dzy";	
	
	public static String wiekszy="Wi" + "\u0119" + "kszy";
	public static String mniejszy="Mniejszy";
	public static String rowny="R" + "\u00F3" + "wny";
	public static String rozny="R" + "\u00F3" + "\u017C" + "ny";				

	/**
	 * The shortcut names in parentheses are part of the text, so translating them changes only the
	 * hint and not the keys that are handled.
	 */
	public static String nastepny_miesiac="Nast" + "ę" + "pny miesi" + "\u0105" + "c (Control+Strza" + "\u0142" + "kaWPrawo)";
	public static String poprzedni_miesiac="Poprzedni miesi" + "\u0105" + "c (Control+Strza" + "\u0142" + "kaWLewo)";				
	public static String dzisiaj="Dzisiaj";
	public static String wybierz_miesiac="Wybierz miesi" + "\u0105" + "c (Control+Up/Down aby zmieni" + "\u0107" + " rok)";				

	public static String nazwa="Nazwa";
	public static String wylaczony="Wy" + "\u0142" + "\u0105" + "czony";
	public static String wprowadz_wartosc="Wprowad" + "\u017A" + " warto" + "\u015B" + "ć" + "...";

	/**
	 * Unlike the other texts, this label is written in English inside parentheses.
	 */
	public static String none="(None)";
	public static String wczytywanie_danych="Wczytywanie danych...";
	public static String plikow_wybranych="Wybranych plik" + "\u00F3" + "w: {0}, {1}";	
}
