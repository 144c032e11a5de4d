package com.al.dbaccess;

import java.lang.reflect.Field;
import java.util.ArrayList;

/*
 * Klasa wspoma?aj?ca persjenacje obiektu do bazy danych zorientowana pod Firebird
 */
public class SqlObjectPersienterDynFB extends SqlObjectPersienterDyn {

    /**
     * Each constructor calls initFB after super, because initFB reads primaryKeys, which the
     * superclass constructor fills; called earlier, the RETURNING clause would be empty.
     */
    public SqlObjectPersienterDynFB(Class _klasa, boolean _useGeneratorAllwaysOnInsert) {
        super(_klasa, _useGeneratorAllwaysOnInsert);
        initFB();
    }

    public SqlObjectPersienterDynFB(Class _klasa, boolean _useGeneratorAllwaysOnInsert, boolean _useGeneratorOnInsert) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _useGeneratorOnInsert);
        initFB();
    }

    public SqlObjectPersienterDynFB(Class _klasa) {
        super(_klasa);
        initFB();
    }

    public SqlObjectPersienterDynFB(Class _klasa, boolean _useGeneratorAllwaysOnInsert, String _tablename) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _tablename);
        initFB();
    }

    public SqlObjectPersienterDynFB(Class _klasa, boolean _useGeneratorAllwaysOnInsert, boolean _useGeneratorOnInsert, String _tablename) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _useGeneratorOnInsert, _tablename);
        initFB();
    }

    public SqlObjectPersienterDynFB(Class _klasa, String _tablename) {
        super(_klasa, _tablename);
        initFB();
    }

    /**
     * Holds the RETURNING clause for the key columns, e.g. keys ID and NR give "returning ID,NR".
     * It stays empty when the class has no primary key.
     */
    StringBuilder appendReturnPartIds = new StringBuilder();

    /**
     * Appends to the builder, so a second call would repeat the clause; the constructors call it
     * once each.
     */
    public void initFB() {
        if (primaryKeys.size() > 0) {
            appendReturnPartIds.append("returning ").append(primaryKeys.get(0).getName());
            for (int i =  1; i < primaryKeys.size(); i++) {
                appendReturnPartIds.append(",").append(primaryKeys.get(i).getName());
            }
        }
    }

    public Integer generateIdInteger(DbConnection c, String generatorOrSequenceName) throws Exception {
        return UtilsDbFuncs.getNewIdIntegerFirebird(c, generatorOrSequenceName);
    }

    public Long generateIdLong(DbConnection c, String generatorOrSequenceName) throws Exception {
        return UtilsDbFuncs.getNewIdLongFirebird(c, generatorOrSequenceName);
    }

    /**
     * Metoda wczyta wybrany obiekt powodowa?a „zaczepiania sie” o wczytyway wiersz.
     * Nie mo?e by? wewn?trz transakcji w przypadku innych banych
     * 
     * @param useDefultEmpty  Metoda w razie nie wczytania czegos wczyta obiekt typu domyslnego „pusty”.
     */
    public Object loadObjectWithLock(DbConnection c, boolean useDefultEmpty, Object ... ids) throws Exception {
        // Firebird row lock: the second argument lands after the SELECT, so "For Update With Lock"
        // locks the loaded row until the transaction ends.
        return super.loadObjectFull(c, "", "For Update With Lock", "", useDefultEmpty, ids);
    }

    /**
     * Never returns null: when nothing is loaded it returns a new instance from the no-arg
     * constructor of klasa.
     */
    public Object loadObject2WithLock(DbConnection c, boolean useDefultEmpty, Object ... ids) throws Exception {
        Object obj = loadObjectWithLock(c, useDefultEmpty, ids);
        if (obj == null) {
            return klasa.newInstance();
        } else {
            return obj;
        }
    }

    /**
     * Metoda wczyta obiekt powoduje?a „zaczepiania sie” przypisanie blokady na wczytyway wiersz.
     * Metoda powinna by? wywo?ywana wewn?trz transakcji
     * 
     * @param useDefultEmpty  Metoda w razie nie wczytania czegos wczyta obiekt typu domyslnego „pusty”.
     * @param where  Mozliwiosc wprowadzenia optymalizacji zapytania.
     *               je?li wpisany b?ed? jakis bednie sformu?oway Select bedzie nie ?adny.
     *
     */
    public ArrayList listWithLock(DbConnection c, boolean useDefultEmpty, String where) throws Exception {
        return super.list(c, "", "For Update With Lock", useDefultEmpty, where);
    }

    public ArrayList listWithLimit(DbConnection c, int limit, String where) throws Exception {
        // Firebird puts the row limit right after SELECT, e.g. limit 10 gives "SELECT FIRST 10
        // ...".
        return super.list(c, "FIRST "+limit, "", false, where);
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
        return super.scroll(c, "", "For Update With Lock", useDefultEmpty, where);
    }

    public ResultSetExd scrollWithLimit(DbConnection c, int limit, String where) throws Exception {
        // Same FIRST n limit as listWithLimit; the returned ResultSetExd must be closed by the
        // caller.
        return super.scroll(c, "FIRST "+limit, "", false, where);
    }

	// Ta metoda ubiera w BSQLD query insercji
	public StringBuilder generateUpdateOrInsertQuery(Object value) throws Exception {
		// tmp is a scratch buffer passed to each value conversion. bsqld is presized at 16 chars
		// per column plus 32.
		StringBuilder tmp = new StringBuilder(16);
		StringBuilder bsqld = new StringBuilder(kolumns.size()*16+32);
		// With no insertable columns the builder is returned empty.
		if (kolumnsIns.size() > 0) {
                    bsqld.append("update or insert into ").append(tableName).append(" (");
                    Field fl = kolumnsIns.get(0);
                    Object vvalue = fl.get(value);
                    bsqld.append(fl.getName());
                    for (int i = 1; i < kolumnsIns.size(); i++) {
                        bsqld.append(",").append(kolumnsIns.get(i).getName());
                    }
                    bsqld.append(") values (");

                    // A primary key of int/Integer or long/Long equal to 0 is sent as NULL, so 0
                    // counts as "no key yet". A key field of type int 0 becomes NULL, not 0.
                    if (primaryKeys.contains(fl) && vvalue != null && (fl.getType().equals(int.class) || fl.getType().equals(Integer.class))) {
                        if ( ((Integer)vvalue).intValue() == 0) {
                            vvalue = null;
                        }
                    } else if (primaryKeys.contains(fl) && vvalue != null && (fl.getType().equals(long.class) || fl.getType().equals(Long.class))) {
                        if ( ((Long)vvalue).longValue() == 0) {
                            vvalue = null;
                        }
                    }
                    SqlQuery.getSqlStringForObjectWithAppendTo(vvalue, bsqld, tmp);

                    // Same zero-to-NULL rule for every other column, so key order in kolumnsIns
                    // does not matter.
                    for (int i = 1; i < kolumnsIns.size(); i++) {
                        fl = kolumnsIns.get(i);
                        vvalue = fl.get(value);
                        if (primaryKeys.contains(fl) && vvalue != null && (fl.getType().equals(int.class) || fl.getType().equals(Integer.class))) {
                            if ( ((Integer)vvalue).intValue() == 0) {
                                vvalue = null;
                            }
                        } else if (primaryKeys.contains(fl) && vvalue != null && (fl.getType().equals(long.class) || fl.getType().equals(Long.class))) {
                            if ( ((Long)vvalue).longValue() == 0) {
                                vvalue = null;
                            }
                        }
                        bsqld.append(",");
                        SqlQuery.getSqlStringForObjectWithAppendTo(vvalue, bsqld, tmp);
                    }

                    bsqld.append(")");

                    // MATCHING uses the primary keys to decide update or insert. Without keys the
                    // clause is left out.
                    if (primaryKeys.size() > 0) {
                        bsqld.append(" matching (");
                        bsqld.append(primaryKeys.get(0).getName());
                        for (int i =  1; i < primaryKeys.size(); i++) {
                            bsqld.append(",").append(primaryKeys.get(i).getName());
                        }
                        bsqld.append(")");
                    }
                }
                return bsqld;
    }

    /**
     * Procedura saveWithOutPKWithMatchingWithReturn jest wstanie zapisac obiekt bez klucza (automatyczny generator w bazie),
     * oraz zwra??a wypilnenie kolumny umieszczone w polach kluczowych klasy.
     */
    public void saveWithOutPKWithMatchingWithReturn(DbConnection c, Object value) throws Exception {
        // The RETURNING clause is appended after MATCHING, and getUniqueResult expects one row.
        // The returned values are assigned to the key fields by position, in primaryKeys order.
        Object[] idsret = c.executeQuerySelectExd(
                generateUpdateOrInsertQuery(value).append(" ").append(appendReturnPartIds).toString()).getUniqueResult();

        // When no row comes back the object's key fields are left unchanged.
        if (idsret != null) {
            for (int i = 0; i < primaryKeys.size(); i++) {
                primaryKeys.get(i).set(value, idsret[i]);
            }
        }
    }

    public void saveWithOutPKWithReturn(DbConnection c, Object value) throws Exception {
        // The superclass runs the insert with the RETURNING clause as a select; returned values
        // map to primaryKeys by index.
        Object[] idsret = super.saveWithOutPKWAsSelect(c, appendReturnPartIds, value);
        if (idsret != null) {
            for (int i = 0; i < primaryKeys.size(); i++) {
                primaryKeys.get(i).set(value, idsret[i]);
            }
        }
    }
}
