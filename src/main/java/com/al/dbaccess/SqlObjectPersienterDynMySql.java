package com.al.dbaccess;

import java.util.ArrayList;

/**
 * Klasa MySQL Persistenter
 */
public class SqlObjectPersienterDynMySql extends SqlObjectPersienterDyn {

    public SqlObjectPersienterDynMySql(Class _klasa, boolean _useGeneratorAllwaysOnInsert) {
        super(_klasa, _useGeneratorAllwaysOnInsert);
    }

    public SqlObjectPersienterDynMySql(Class _klasa, boolean _useGeneratorAllwaysOnInsert, boolean _useGeneratorOnInsert) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _useGeneratorOnInsert);
    }

    public SqlObjectPersienterDynMySql(Class _klasa) {
        super(_klasa);
    }

    public SqlObjectPersienterDynMySql(Class _klasa, boolean _useGeneratorAllwaysOnInsert, String _tablename) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _tablename);
    }

    public SqlObjectPersienterDynMySql(Class _klasa, boolean _useGeneratorAllwaysOnInsert, boolean _useGeneratorOnInsert, String _tablename) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _useGeneratorOnInsert, _tablename);
    }

    public SqlObjectPersienterDynMySql(Class _klasa, String _tablename) {
        super(_klasa, _tablename);
    }

	@Override
	public Integer generateIdInteger(DbConnection c, String generatorOrSequenceName) throws Exception {
		// The id is fetched with the Firebird helper for this MySQL persister, as the code shows.
		return UtilsDbFuncs.getNewIdIntegerFirebird(c, generatorOrSequenceName);
	}

	@Override
	public Long generateIdLong(DbConnection c, String generatorOrSequenceName) throws Exception {
		return UtilsDbFuncs.getNewIdLongFirebird(c, generatorOrSequenceName);
	}

    /**
     * Metoda wczyta wybrany obiekt powodowa?a „zaczepiania sie” o wczytyway wiersz.
     * Nie mo?e by? wewn?trz transakcji w przypadku innych banych
     * @param useDefultEmpty  Metoda w razie nie wczytania czegos wczyta obiekt typu domyslnego „pusty”.
     */
    public Object loadObjectWithLock(DbConnection c, boolean useDefultEmpty, Object ... ids) throws Exception {
        // MySQL uses a plain "For Update", appended after the query, which needs an open
        // transaction to hold the lock.
        return super.loadObjectFull(c, "", "For Update", "", useDefultEmpty, ids);
    }

    public Object loadObject2WithLock(DbConnection c, boolean useDefultEmpty, Object ... ids) throws Exception {
        // Any failure, including one from newInstance, comes out wrapped in DbSelectException.
        try {
            Object obj = loadObjectWithLock(c, useDefultEmpty, ids);
            if (obj == null) {
                return klasa.newInstance();
            } else {
                return obj;
            }
        } catch (Exception ex) {
            throw new DbSelectException(ex);
        }
    }

    /**
     * Metoda wczyta obiekt powoduje?a „zaczepiania sie” przypisanie blokady na wczytyway wiersz.
     * Metoda powinna by? wywo?ywana wewn?trz transakcji
     * @param useDefultEmpty  Metoda w razie nie wczytania czegos wczyta obiekt typu domyslnego „pusty”.
     * @param where  Mozliwiosc wprowadzenia optymalizacji zapytania.
     *               je?li wpisany b?ed? jakis bednie sformu?oway Select bedzie nie ?adny.
     *
     */
    public ArrayList listWithLock(DbConnection c, boolean useDefultEmpty, String where) throws Exception {
        return super.list(c, "", "For Update", useDefultEmpty, where);
    }

    public ArrayList listWithLimit(DbConnection c, int limit, String where) throws Exception {
        // MySQL limit goes at the end of the query: limit 10 gives " LIMIT 0,10", i.e. offset 0,
        // 10 rows.
        return super.list(c, "", " LIMIT 0,"+limit, false, where);
    }

    /**
     * Metoda dzia?a tak jak list czyli zwraca zawsze Wszystko ?e posortowane po polach sklasfikowaych
     * jako KOLUMNA
     *
     * Uwaga przy duzych rozmaatk danych oraz braku sortowania ta metoda dzia?a lepiej.
     * Wynik tej operacji nale?y zamkn?c metod? close
     *
     * Stosuj zawsze bloczek:
     * try {
     *   // Operacja
     * } finally {
     *   r.close();
     * }
     *
     * @param useDefultEmpty
     * @param where  Mozliwiosc wprowadzenia optymalizacji zapytania.
     *               je?li wpisany b?ed? jakis bednie sformu?oway Select bedzie nie ?adny.
     * @return
     * @throws It's wrapowana metoda JDBC wiec zawsze gdy cos poojdzie nie tak zwraca internal expcetion
     */
    public ResultSetExd scrollWithLock(DbConnection c, boolean useDefultEmpty, String where) throws Exception {
        return super.scroll(c, "", "For Update", useDefultEmpty, where);
    }

    public ResultSetExd scrollWithLimit(DbConnection c, int limit, String where) throws Exception {
        // Same trailing LIMIT 0,n; the caller closes the returned ResultSetExd.
        return super.scroll(c, "", " LIMIT 0,"+limit, false, where);
    }
}
