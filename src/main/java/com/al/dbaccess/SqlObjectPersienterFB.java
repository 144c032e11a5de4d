package com.al.dbaccess;

import java.lang.reflect.Field;
import java.util.ArrayList;

/*
 * Klasa wspoma?aj?ca persjenacje obiektu do bazy danych zorientowana pod Firebird
 */
public class SqlObjectPersienterFB extends SqlObjectPersienterDyn {

    public SqlObjectPersienterFB(Class _klasa, boolean _useGeneratorAllwaysOnInsert) {
        super(_klasa, _useGeneratorAllwaysOnInsert);
        initFB();
    }

    public SqlObjectPersienterFB(Class _klasa, boolean _useGeneratorAllwaysOnInsert, boolean _useGeneratorOnInsert) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _useGeneratorOnInsert);
        initFB();
    }

    public SqlObjectPersienterFB(Class _klasa) {
        super(_klasa);
        initFB();
    }

    public SqlObjectPersienterFB(Class _klasa, boolean _useGeneratorAllwaysOnInsert, String _tablename) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _tablename);
        initFB();
    }

    public SqlObjectPersienterFB(Class _klasa, boolean _useGeneratorAllwaysOnInsert, boolean _useGeneratorOnInsert, String _tablename) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _useGeneratorOnInsert, _tablename);
        initFB();
    }

    public SqlObjectPersienterFB(Class _klasa, String _tablename) {
        super(_klasa, _tablename);
        initFB();
    }

    /**
     * Stays "" when there are no keys, so saveWithOutPKWithReturn then adds no RETURNING clause.
     */
    String appendReturnPartIds = "";

    /**
     * Each key adds ",NAME", then the first comma is cut: keys ID and NR give "RETURNING ID,NR".
     * Called twice, it would prefix the clause again.
     */
    public void initFB() {
        if (super.getPrimaryKeys().size() > 0) {
            for (Field fl : super.getPrimaryKeys()) {
                appendReturnPartIds += ("," + fl.getName());
            }
            appendReturnPartIds = "RETURNING " + appendReturnPartIds.substring(1);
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
     * @param useDefultEmpty  Metoda w razie nie wczytania czegos wczyta obiekt typu domyslnego „pusty”.
     */
    public Object loadObjectWithLock(DbConnection c, boolean useDefultEmpty, Object ... ids) throws Exception {
        // Firebird row lock, held until the transaction ends.
        return super.loadObjectFull(c, "", "For Update With Lock", "", useDefultEmpty, ids);
    }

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
     * @param useDefultEmpty  Metoda w razie nie wczytania czegos wczyta obiekt typu domyslnego „pusty”.
     * @param where  Mozliwiosc wprowadzenia optymalizacji zapytania.
     *               je?li wpisany b?ed? jakis bednie sformu?oway Select bedzie nie ?adny.
     *
     */
    public ArrayList listWithLock(DbConnection c, boolean useDefultEmpty, String where) throws Exception {
        return super.list(c, "", "For Update With Lock", useDefultEmpty, where);
    }

    public ArrayList listWithLimit(DbConnection c, int limit, String where) throws Exception {
        // FIRST n right after SELECT, the Firebird row limit.
        return super.list(c, "FIRST "+limit, "", false, where);
    }

    public ResultSetExd scrollWithLock(DbConnection c, boolean useDefultEmpty, String where) throws Exception {
        return super.scroll(c, "", "For Update With Lock", useDefultEmpty, where);
    }

    public ResultSetExd scrollWithLimit(DbConnection c, int limit, String where) throws Exception {
        return super.scroll(c, "FIRST "+limit, "", false, where);
    }
    
    /**
     * Procedura saveWithOutPKWithReturn jest wstanie zapisac obiekt bez klucza (automatyczny generator w bazie),
     * oraz zwra?cza wypilnenie kolumny umieszczone w polach kluczowych klasy.
     */
    public void saveWithOutPKWithReturn(DbConnection c, Object value) throws Exception {
        // Returned values are assigned to the key fields by index in primaryKeys order; on
        // null nothing changes.
        Object[] idsret = super.saveWithOutPKWAsSelect(c, new StringBuilder(appendReturnPartIds), value);
        if (idsret != null) {
            for (int i = 0; i < primaryKeys.size(); i++) {
                primaryKeys.get(i).set(value, idsret[i]);
            }
        }
    }    
}
