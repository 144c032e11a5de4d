package com.al.dbaccess;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;

/** Klasa zapytan SQL czytajacaa dane z pliku. */
public class SqlQueryFile extends SqlQuery {

	/**
	 * Konstruktor czytajacy z pliku jego zawartosc.
	 * 
	 * @param fileUrl
	 *            URL do pliku.
	 * @throws Exception
	 *             Zgloszenie wyjatku bledu wejscia/wyjscia.
	 */
	public SqlQueryFile(URL fileUrl) throws Exception {

		// The URL must use the file scheme, since it is turned into a URI and then a File; a
		// resource inside a jar gives no such path and the call throws. The whole file is read as
		// UTF-8 text.
		super(FileUtils.readFileToString(new File(fileUrl.toURI()),
				"UTF-8"));
	}

	/**
	 * Tworzenie notacji SQL na podstawie pliku.
	 * 
	 * @param fileUrl
	 *            URL do pliku.
	 * @return Utworzony wzorzec notacji SQL.
	 * @throws Exception
	 *             Zgloszenie wyjatku bledu wejscia/wyjscia.
	 */
	public static SqlQueryFile getSqlQueryFile(URL fileUrl) throws Exception {
		return new SqlQueryFile(fileUrl);
	};
}
