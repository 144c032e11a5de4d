package com.al.dbaccess;

import java.util.Date;

/**
 * Klasa zawierajaca metody statyczne przydatne do pracy z baza danych.
 */
public class UtilsDbFuncs {

	/**
	 * Pobranie nowej wartosci sekwencyjnej z danego generatora na podstawie
	 * polaczenia, dbFB.
	 * 
	 * @param dbFB
	 *            Polaczenie.
	 * @param nameGenerator
	 *            Nazwa generatora.
	 * @return Wartosc Integer z generatora.
	 * @throws Exception
	 *             Po zaistnieniu bledu.
	 */
	public static Integer getNewIdIntegerFirebird(DbConnection dbFB,
			String nameGenerator) throws Exception {
		// The generator name is put into the statement as text, not bound as a parameter, so it
		// must be a plain identifier that exists in the database.
		SqlQuery q = new SqlQuery(
				"select GEN_ID(@nameGenerator, 1) as vvalue from RDB$DATABASE");
		q.setSubTemplate("nameGenerator", nameGenerator);
		Integer iret = null;
		ResultSetExd res = dbFB.executeQuerySelectExd(q.getSqlCommand());
		try {
			if (res.next()) {
				// Reads the column by its alias; the Long variant reads the same value by position 1.
				iret = res.getInt("vvalue");
			}
		} finally {
			// Returns null when the query yields no row; the result set is closed even if reading
			// the value throws.
			res.close();
		}
		return iret;
	}

	/**
	 * Pobranie nowej wartosci sekwencyjnej z danego generatora na podstawie
	 * polaczenia, dbFB.
	 * 
	 * @param dbFB
	 *            Polaczenie.
	 * @param nameGenerator
	 *            Nazwa generatora.
	 * @return Wartosc Long z generatora.
	 * @throws Exception
	 *             Po zaistnieniu bledu.
	 */
	public static Long getNewIdLongFirebird(DbConnection dbFB,
			String nameGenerator) throws Exception {
		SqlQuery q = new SqlQuery(
				"select GEN_ID(@nameGenerator, 1) as vvalue from RDB$DATABASE");
		q.setSubTemplate("nameGenerator", nameGenerator);
		Long iret = null;
		ResultSetExd res = dbFB.executeQuerySelectExd(q.getSqlCommand());
		try {
			if (res.next()) {
				iret = res.getLong(1);
			}
		} finally {
			res.close();
		}
		return iret;
	}

	/**
	 * Pobranie nowej wartosci sekwencyjnej z danego generatora na podstawie
	 * polaczenia, dbHS.
	 * 
	 * @param dbHS
	 *            Polaczenie.
	 * @param nameGenerator
	 *            Nazwa generatora.
	 * @return Wartosc Integer z generatora.
	 * @throws Exception
	 *             Po zaistnieniu bledu.
	 */
	public static Integer getNewIdIntegerHsqldb(DbConnection dbHS,
			String nameGenerator) throws Exception {
		// HSQLDB returns the next value of the named sequence as a single-column result.
		SqlQuery q = new SqlQuery("call next value for @nameGenerator");
		q.setSubTemplate("nameGenerator", nameGenerator);
		Integer iret = null;
		ResultSetExd res = dbHS.executeQuerySelectExd(q.getSqlCommand());
		try {
			if (res.next()) {
				iret = res.getInt(1);
			}
		} finally {
			res.close();
		}
		return iret;
	}

	/**
	 * Pobranie nowej wartosci sekwencyjnej z danego generatora na podstawie
	 * polaczenia, dbHS.
	 * 
	 * @param dbHS
	 *            Polaczenie.
	 * @param nameGenerator
	 *            Nazwa generatora.
	 * @return Wartosc Long z generatora.
	 * @throws Exception
	 *             Po zaistnieniu bledu.
	 */
	public static Long getNewIdLongHsqldb(DbConnection dbHS,
			String nameGenerator) throws Exception {
		SqlQuery q = new SqlQuery("call next value for @nameGenerator");
		q.setSubTemplate("nameGenerator", nameGenerator);
		Long iret = null;
		ResultSetExd res = dbHS.executeQuerySelectExd(q.getSqlCommand());
		try {
			if (res.next()) {
				iret = res.getLong(1);
			}
		} finally {
			res.close();
		}
		return iret;
	}

	/**
	 * Pobranie biezacej daty i czasu z serwera, dbFB - Firebird.
	 * 
	 * @param dbFB
	 *            polaczenie.
	 * @return Data i czas wykonania funkcji na serwerze.
	 * @throws Exception
	 *             Po zaistnieniu bledu.
	 */
	public static Date getCurrentTimeStampFromServerFirebird(DbConnection dbFB)
			throws Exception {
		String q = "select current_timestamp as czas from RDB$DATABASE";
		Date iret = null;
		// The local string q is not used; the same literal is passed directly.
		ResultSetExd res = dbFB
				.executeQuerySelectExd("select current_timestamp as czas from RDB$DATABASE");
		try {
			if (res.next()) {
				iret = res.getJavaDateFromSqlTimestamp(1);
			}
		} finally {
			res.close();
		}
		return iret;
	}

	/**
	 * Pobranie biezacej daty i czasu z serwera, dbHS - HsqlDb.
	 * 
	 * @param dbHS
	 *            polaczenie.
	 * @return Data i czas wykonania funkcji na serwerze.
	 * @throws Exception
	 *             Po zaistnieniu bledu.
	 */
	public static Date getCurrentTimeStampFromServerHsqldb(DbConnection dbHS)
			throws Exception {
		String q = "select current_timestamp as czas from RDB$DATABASE";
		Date iret = null;
		// This HSQLDB variant sends the Firebird-style query against RDB$DATABASE, so it only
		// works where such a table is visible.
		ResultSetExd res = dbHS
				.executeQuerySelectExd("select current_timestamp as czas from RDB$DATABASE");
		try {
			if (res.next()) {
				iret = res.getJavaDateFromSqlTimestamp(1);
			}
		} finally {
			res.close();
		}
		return iret;
	}

	/**
	 * Pobranie biezacej daty i czasu z serwera z uwzglednieniem wielokrotnego
	 * pytania serwera o date i czyszczeniem zbyt dlugiego wynikiku., dbFB
	 * Firebird.
	 * 
	 * @param dbFB
	 *            polaczenie.
	 * @return Data i czas wykonania funkcji na serwerze.
	 * @throws Exception
	 *             Po zaistnieniu bledu.
	 */
	public static Date getCurrentTimeStampFromServerWithCheckLagFirebird(
			DbConnection dbFB) throws Exception {
		Date iret = new Date();
		// Up to three attempts; an answer counts only if the round trip took at most 2000 ms. If
		// all three are slower, the local clock time is returned instead.
		for (int i = 0; i < 3; i++) {
			long startMessure = new Date().getTime();
			Date dret = getCurrentTimeStampFromServerFirebird(dbFB);
			// A missing row is treated as an error rather than retried.
			if (dret == null)
				throw new Exception();
			if (new Date().getTime() - startMessure <= 2000) {
				iret = dret;
				break;
			} else {
				// Falls back to the local time in case this is the last attempt.
				iret = new Date();
				continue;
			}
		}
		return iret;
	}

	/**
	 * Pobranie biezacej daty i czasu z serwera z uwzglednieniem wielokrotnego
	 * pytania serwera o date i czyszczeniem zbyt dlugiego wynikiku., dbHS
	 * HsqlDb.
	 * 
	 * @param dbHS
	 *            polaczenie.
	 * @return Data i czas wykonania funkcji na serwerze.
	 * @throws Exception
	 *             Po zaistnieniu bledu.
	 */
	public static Date getCurrentTimeStampFromServerWithCheckLagHsqldb(
			DbConnection dbHS) throws Exception {
		Date iret = new Date();
		// Same rule as the Firebird variant: three tries, a 2000 ms limit, and local time when
		// every answer is too slow.
		for (int i = 0; i < 3; i++) {
			long startMessure = new Date().getTime();
			Date dret = getCurrentTimeStampFromServerHsqldb(dbHS);
			if (dret == null)
				throw new Exception();
			if (new Date().getTime() - startMessure <= 2000) {
				iret = dret;
				break;
			} else {
				iret = new Date();
				continue;
			}
		}
		return iret;
	}
}
