package com.al.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Obsluga plików konfiguracyjnych w formie klucz wartość. Zarówno w transkrypcji
 * UTF16 oraz UTF8.<br>
 *
 *  Format:<br>
  #komentarz;<br>
  klucz1=wartosc1;<br>
  klucz2=wartosc2;<br>
  #Komentarz odstępu;<br>
  klucz3=wartosc3;<br>

 *
 */
public class IniCore {
	// Plik do zapisu i odczytu jak jest niezainicjalizowany i użyto funkcji
	// write* read* to
	// rzuci wyjątkiem...
	File plikIni = null;

	LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
	ArrayList<String> comments = new ArrayList<String>();
	String splitRegexToRow = new String(";");// split.. wielkość liter ma
												// znaczenie !!!!
	String splitRegexToKeyValue = new String("^\\s*([^=]+?)\\s*=\\s*(.*)\\s*");

	String securityKeyDESAES = null;
	String securitySaltDES = null;

	boolean utf8encoded = true;
	boolean utf16encoded = false;

	// STATICZNE
    /**
     * Tworzy obiekt i wczytuje dane z pliku w kodowaniu UTF8
     * Istniejącego
     */
	public static IniCore getByFileUTF8(File f) throws Exception {
		IniCore ccfgFile = new IniCore(f);
		ccfgFile.read8b();
		return ccfgFile;

	}
    /**
     * Tworzy obiekt i wczytuje dane z pliku w kodowaniu UTF16
     * Istniejącego
     */
	public static IniCore getByFileUTF16(File f) throws Exception {
		IniCore ccfgFile = new IniCore(f);
		ccfgFile.read16b();
		return ccfgFile;

	}
    /**
     * Odczyt obiektu z pliku z zazbalkowaniem błędów w kodowaniu UTF8
     */
	public static IniCore getByFileUTF8WE(File f) {
		IniCore ccfgFile = new IniCore(f);
		ccfgFile.read8b2();
		return ccfgFile;

	}
    /**
     * Odczyt obiektu z pliku z zazbalkowaniem błędów w kodowaniu UTF16
     */
	public static IniCore getByFileUTF16WE(File f) {
		IniCore ccfgFile = new IniCore(f);
		ccfgFile.read16b2();
		return ccfgFile;

	}
    /**
     * Odczyt obiektu z pliku z zazbalkowaniem błędów RuntimeException w kodowaniu UTF8
     */
	public static IniCore getByFileUTF8RE(File f) {
		try {
			IniCore ccfgFile = new IniCore(f);
			ccfgFile.read8b();
			return ccfgFile;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
    /**
     * Odczyt obiektu z pliku z zazbalkowaniem błędów RuntimeException w kodowaniu UTF16
     */
	public static IniCore getByFileUTF16RE(File f) {
		try {
			IniCore ccfgFile = new IniCore(f);
			ccfgFile.read16b();
			return ccfgFile;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
    /**
     * Odczyt obiektu ze stringa
     */
	public static IniCore getFromString(String d) throws Exception {
		IniCore ccfgFile = new IniCore();
		ccfgFile.readFromString(d);
		return ccfgFile;
	}
    /**
     * Odczyt obiektu ze stringa, przy błędzie zwraca null
     */
    public static IniCore getFromStringE(String d) {
        try {
            IniCore ccfgFile = new IniCore();
            ccfgFile.readFromString(d);
            return ccfgFile;
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * Odczyt obiektu ze stringa.
     * Przy zlych danych tworzy pusty
     */
    public static IniCore getFromStringE2(String d) {
        try {
            IniCore ccfgFile = new IniCore();
            ccfgFile.readFromString(d);
            return ccfgFile;
        } catch (Exception e) {
        }
        return new IniCore();
    }
	

public IniCore() {
}
   
public IniCore(File ff) {
		plikIni = ff;
	}

	// GETTERY

    public ArrayList<String> getKeys() {
        return new ArrayList<>(data.keySet());
    }

	public boolean isContain(String name) {
		return data.containsKey(name);
	}
	
	
	/**
	 * Usuwa klucz
	 */
	public void removeKey(String name){
		data.remove(name);
	}                	
	
	/**
	 * Czyści data
	 */
	public void clearAll(){
		data.clear();
	}


	public void putAll(Map<String, String> data) {
		this.data.putAll(data);
	}

	public String getSecuredString(String name) {
		if (isContain(name)) {
			try {
				if (securitySaltDES != null) {
					return ExdDesCrpDES.deszyfruj(data.get(name),
							securityKeyDESAES, securitySaltDES);
				} else {
					return ExdDesCrpAES.deszyfruj(data.get(name),
							securityKeyDESAES);
				}
			} catch (Exception e) {
				return null;
			}

		}
		return null;
	}

	public String getSecuredString(String name, String sdefault) {
		if (isContain(name)) {
			try {
				if (securitySaltDES != null) {
					return ExdDesCrpDES.deszyfruj(data.get(name),
							securityKeyDESAES, securitySaltDES);
				} else {
					return ExdDesCrpAES.deszyfruj(data.get(name),
							securityKeyDESAES);
				}
			} catch (Exception ex) {
				return sdefault;
			}

		}
		return sdefault;

	}

	public String getString(String name) {
		if (isContain(name)) {
			return data.get(name);
		}
		return null;
	}
	
	/**
	 * Jak jest empty to zawsze daj ""
	 */
	public String getStringN(String name) {
		if (isContain(name)) {
			return data.get(name);
		}
		return "";
	}

	public String getString(String name, String sdefault) {
		if (isContain(name)) {
			return data.get(name);
		}
		return sdefault;
	}

	public double getDouble(String name) {
		if (isContain(name)) {
			try {
				return Double.parseDouble(getString(name));
			} catch (Exception ex) {
			}
		}
		return 0;

	}

	public double getDouble(String name, int def) {
		if (isContain(name)) {
			try {
				return Double.parseDouble(getString(name));
			} catch (Exception ex) {
				return def;
			}
		}
		return def;

	}

	public int getInteger(String name) {
		if (isContain(name)) {
			try {
				return Integer.parseInt(getString(name));
			} catch (Exception ex) {
				return 0;
			}
		}
		return 0;
	}

	public int getInteger(String name, int def) {
		if (isContain(name)) {
			try {
				return Integer.parseInt(getString(name));
			} catch (Exception ex) {
				return def;
			}
		}
		return def;
	}

	public long getLong(String name) {
		if (isContain(name)) {
			try {
				return Long.parseLong(getString(name));
			} catch (Exception ex) {
				return 0;
			}
		}
		return 0;
	}

	public long getLong(String name, long def) {
		if (isContain(name)) {
			try {
				return Long.parseLong(getString(name));
			} catch (Exception ex) {
				return def;
			}
		}
		return def;
	}

	public boolean getBooleanInteger(String name) {
		if (isContain(name)) {
			return getInteger(name) != 0 ? true : false;
		}
		return false;
	}

	public boolean getBooleanInteger(String name, boolean def) {
		if (isContain(name)) {
			return getInteger(name, def ? 1 : 0) != 0 ? true : false;
		}
		return def;
	}

	// SETTERY
	public void setInteger(String name, int val) {
		data.put(name, String.valueOf(val));
	}

	public void setString(String name, String val) {
		data.put(name, val);
	}

	public void setSecuredString(String name, String val) throws Exception {
		if (securitySaltDES != null) {
			data.put(name,
					ExdDesCrpDES.szyfruj(val, securityKeyDESAES,
							securitySaltDES));
		} else {
			data.put(name, ExdDesCrpAES.szyfruj(val, securityKeyDESAES));
		}

	}

	public void setBooleanInteger(String name, boolean val) {
		setInteger(name, val ? 1 : 0);
	}

	// Do parsowania
	public String getSecurityKeyDESAES() {
		return securityKeyDESAES;
	}

	public String getSecuritySaltDES() {
		return securitySaltDES;
	}

	// Do parsowania
	public LinkedHashMap<String, String> getData() {
		return data;
	}

	public ArrayList<String> getComments() {
		return comments;
	}

	public String getSplitRegexToKeyValue() {
		return splitRegexToKeyValue;
	}

	public String getSplitRegexToRow() {
		return splitRegexToRow;
	}

	// SETTERS
	public void setComments(ArrayList<String> comments) {
		this.comments = comments;
	}

	public void setSecurityKeyDESAES(String key) {
		this.securityKeyDESAES = key;
	}

	public void setSecuritySaltDES(String salt) {
		this.securitySaltDES = salt;
	}

	// Do parsowania
	public void setData(LinkedHashMap<String, String> data) {
		this.data = data;
	}

	/**
	 * Ustawia wyrażenie dzielące dane na wiersze
	 */
	public void setSplitRegexToRow(String splitRegexToRow) {
		this.splitRegexToRow = splitRegexToRow;
	}

	public void setSplitRegexToKeyValue(String splitRegexToKeyValue) {
		this.splitRegexToKeyValue = splitRegexToKeyValue;
	}

	// CORE

	/**
	 * Wczytuje konfigurację z ciągu w formacie key=values. Po metodzie tej dane
	 * są dostępne.<br>
     * mogą być przekazane komentarze w formie # komentarz;. Po wywołaniu tej funkcji 
     * trzeba je wyciągnąć.

	 *
     */
	public void readFromString(String dane) throws Exception {
		data.clear();
		comments.clear();
		String[] allexp = dane.split(splitRegexToRow);
		Pattern psplitRegexToKeyValue = Pattern.compile(splitRegexToKeyValue,
				Pattern.DOTALL);
		for (int i = 0; i < allexp.length; i++) {
			if (allexp[i].length() > 0) {
				if (!allexp[i].stripLeading().startsWith("#")) {
					// Wyciagniecie klucza i wartości
					Matcher m = psplitRegexToKeyValue.matcher(allexp[i]);
					if (m.find()) {
						data.put(m.group(1), m.group(2));
					}
				} else {
					// Dodaj komentarz
					comments.add(allexp[i].stripLeading().substring(1));
				}

			}
		}
	}

	/**
	 * Zwraca komentarze i dane jako ciąg w formacie klucz=wartość;
	 * (średniki w wartościach zamieniane są na dwukropki)
	 *
     */
	public String getAsString() {
		StringBuilder dane = new StringBuilder();
		for (String k : comments) {
            dane.append("#").append(k).append(";\n");
		}

		Set keys = data.keySet();
		for (String it : (Set<String>) keys) {
			dane.append(it).append("=")
					.append(ToolUtilsHelper.fastReplaceAll(data.get(it), ";", ":")).append(";\n");
		}
		return dane.toString();

	}
	/**
	 * Zamiana mapy na ciąg
	 * @param map
	 * @return 
	 */
	public static String getLinkedHashMap2String(LinkedHashMap<String, String> map){
		IniCore core = new IniCore();
		core.setData(map);
		return core.getAsString();
	}
	
	/**
	 * Zamiana ciągu na mapę
	 * @param dcore
	 * @return 
	 */
	public static LinkedHashMap<String, String> getString2LinkedHashMap(String dcore)throws Exception{
		IniCore core = new IniCore();
		core.readFromString(dcore);
		return core.getData();
	}	
	
	/**
	 * 
	 * Zapisuje konfigurację do pliku w kodowaniu UTF8
	 * 
	 * @param ff
	 *            Plik docelowy
	 */
	public void write8b(File ff) throws Exception {
		utf8encoded = true;
		utf16encoded = false;
		FileUtils.writeStringToFile(ff, this.getAsString(), "UTF-8");
	}

	/**
	 * 
	 * Zapisuje konfigurację do pliku w kodowaniu UTF16
	 * 
	 * @param ff
	 *            Plik docelowy
	 */
	public void write16b(File ff) throws Exception {
		utf8encoded = false;
		utf16encoded = true;
		FileUtils.writeStringToFile(ff, this.getAsString(), "UTF-16BE");
	}

	/**
	 * 
	 * Zapisuje konfigurację do pliku w kodowaniu UTF8
	 * 
	 */
	public void write8b() throws Exception {
		utf8encoded = true;
		utf16encoded = false;
		FileUtils.writeStringToFile(plikIni, this.getAsString(), "UTF-8");
	}

	/**
	 * 
	 * Zapisuje konfigurację do pliku w kodowaniu UTF16
	 * 
	 */
	public void write16b() throws Exception {
		utf8encoded = false;
		utf16encoded = true;
		FileUtils.writeStringToFile(plikIni, this.getAsString(), "UTF-16BE");
	}

	/**
	 *
     * Zapisuje konfigurację do pliku w kodowaniu UTF8 (ale bez wyrzucania błędów)
	 *
     */
	public void write8b2() {
		try {
			utf8encoded = true;
			utf16encoded = false;
			FileUtils.writeStringToFile(plikIni, this.getAsString(), "UTF-8");
		} catch (Exception e) {
			ExdLogger.getInstanceRootComAL().error(e);
		}
	}

	/**
	 * 
	 * Zapisuje konfigurację do pliku w kodowaniu UTF16 (ale bez wyrzucania
	 * błędów)
	 */
	public void write16b2() {
		try {
			utf8encoded = false;
			utf16encoded = true;
			FileUtils.writeStringToFile(plikIni, this.getAsString(), "UTF-16BE");
		} catch (Exception e) {
			ExdLogger.getInstanceRootComAL().error(e);
		}
	}

	/**
	 * 
	 * Wczytuje konfigurację z podanego pliku w formacie
	 * klucz=values w kodowaniu UTF8
	 */

	public void read8b(File ff) throws Exception {
		utf8encoded = true;
		utf16encoded = false;
		readFromString(FileUtils.readFileToString(ff, "UTF-8"));
	}

	/**
	 * 
	 * Wczytuje konfigurację z podanego pliku w formacie
	 * klucz=values w kodowaniu UTF16
	 */

	public void read16b(File ff) throws Exception {
		utf8encoded = false;
		utf16encoded = true;
		readFromString(FileUtils.readFileToString(ff, "UTF-16BE"));
	}

	/**
	 * 
	 * Wczytuje konfigurację z pliku ustawionego przy obiekcie w formacie
	 * klucz=values w kodowaniu UTF8
	 */

	public void read8b() throws Exception {
		utf8encoded = true;
		utf16encoded = false;

		readFromString(FileUtils.readFileToString(plikIni, "UTF-8"));
	}

	/**
	 * 
	 * Wczytuje konfigurację z pliku ustawionego przy obiekcie w formacie
	 * klucz=values w kodowaniu UTF16
	 */

	public void read16b() throws Exception {
		utf8encoded = false;
		utf16encoded = true;

		readFromString(FileUtils.readFileToString(plikIni, "UTF-16BE"));
	}

	/**
	 * 
	 * Wczytuje konfigurację z pliku ustawionego przy obiekcie w formacie
	 * klucz=values w kodowaniu UTF8 (ale bez wyrzucania błędów)
	 * 
	 */
	public void read8b2() {
		try {
			utf8encoded = true;
			utf16encoded = false;
			readFromString(FileUtils.readFileToString(plikIni, "UTF-8"));
		} catch (Exception e) {
			ExdLogger.getInstanceRootComAL().error(e);
		}

	}

	/**
	 * 
	 * Wczytuje konfigurację z pliku ustawionego przy obiekcie w formacie
	 * klucz=values w kodowaniu UTF16 (ale bez wyrzucania błędów)
	 * 
	 */
	public void read16b2() {
		try {
			utf8encoded = false;
			utf16encoded = true;
			readFromString(FileUtils.readFileToString(plikIni, "UTF-16BE"));
		} catch (Exception e) {
			ExdLogger.getInstanceRootComAL().error(e);
		}

	}

	/**
	 * 
	 * Jak poprzednio utf8 to to samo jak poprzednio bez plików
	 */
	public void readb2() {
		if (utf8encoded) {
			read8b2();
		} else if (utf16encoded) {
			read16b2();
		}
	}

	/**
	 * 
	 * Jak poprzednio utf8 to to samo jak poprzednio
	 */
	public void readb() throws Exception {
		if (utf8encoded) {
			read8b();
		} else if (utf16encoded) {
			read16b();
		}
	}

	/**
	 * 
	 * Jak poprzednio utf8 to to samo jak poprzednio
	 */
	public void readb(File ff) throws Exception {
		if (utf8encoded) {
			read8b(ff);
		} else if (utf16encoded) {
			read16b(ff);
		}
	}

	/**
	 * 
	 * Jak poprzednio utf8 to to samo jak poprzednio bez plików
	 */
	public void writeb2() {
		if (utf8encoded) {
			write8b2();
		} else if (utf16encoded) {
			write16b2();
		}
	}

	/**
	 * 
	 * Jak poprzednio utf8 to to samo jak poprzednio
	 */
	public void writeb() throws Exception {
		if (utf8encoded) {
			write8b();
		} else if (utf16encoded) {
			write16b();
		}
	}

	/**
	 * 
	 * Jak poprzednio utf8 to to samo jak poprzednio
	 */
	public void writeb(File ff) throws Exception {
		if (utf8encoded) {
			write8b(ff);
		} else if (utf16encoded) {
			write16b(ff);
		}
	}
}
