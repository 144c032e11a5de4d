/*
 * Adapts the reflective persister SqlObjectPersienterDyn to HSQLDB. The constructors only forward
 * their arguments, new ids come from the HSQLDB helpers in UtilsDbFuncs, and row limits use a TOP
 * clause. Unlike the Firebird and MySQL persisters here, it defines no locking reads of its own.
 */
package com.al.dbaccess;

import java.util.ArrayList;

/**
 * Klasa Hsqldb Persistenter
 */
public class SqlObjectPersienterDynHsqldb extends SqlObjectPersienterDyn {

    public SqlObjectPersienterDynHsqldb(Class _klasa, boolean _useGeneratorAllwaysOnInsert) {
        super(_klasa, _useGeneratorAllwaysOnInsert);
    }

    public SqlObjectPersienterDynHsqldb(Class _klasa, boolean _useGeneratorAllwaysOnInsert, boolean _useGeneratorOnInsert) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _useGeneratorOnInsert);
    }

    public SqlObjectPersienterDynHsqldb(Class _klasa) {
        super(_klasa);
    }

    public SqlObjectPersienterDynHsqldb(Class _klasa, boolean _useGeneratorAllwaysOnInsert, String _tablename) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _tablename);
    }

    public SqlObjectPersienterDynHsqldb(Class _klasa, boolean _useGeneratorAllwaysOnInsert, boolean _useGeneratorOnInsert, String _tablename) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _useGeneratorOnInsert, _tablename);
    }

    public SqlObjectPersienterDynHsqldb(Class _klasa, String _tablename) {
        super(_klasa, _tablename);
    }

	@Override
	public Integer generateIdInteger(DbConnection c, String generatorOrSequenceName) throws Exception {
		return UtilsDbFuncs.getNewIdIntegerHsqldb(c, generatorOrSequenceName);
	}

	@Override
	public Long generateIdLong(DbConnection c, String generatorOrSequenceName) throws Exception {
		return UtilsDbFuncs.getNewIdLongHsqldb(c, generatorOrSequenceName);
	}

    /**
     * The limit is put unchecked into the first text argument, so limit 25 gives "TOP 25". The
     * second argument stays empty and useDefultEmpty is false, as in scrollWithLimit below.
     */
    public ArrayList listWithLimit(DbConnection c, int limit, String where) throws Exception {
        return super.list(c, "TOP "+limit, "", false, where);
    }

    public ResultSetExd scrollWithLimit(DbConnection c, int limit, String where) throws Exception {
        return super.scroll(c, "TOP "+limit, "", false, where);
    }    
}
