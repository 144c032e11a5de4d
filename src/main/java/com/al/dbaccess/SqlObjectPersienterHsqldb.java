/*
 * Gives the same HSQLDB specialisation of SqlObjectPersienterDyn as SqlObjectPersienterDynHsqldb.
 * Each constructor just forwards to the matching superclass constructor, id generation goes to the
 * HSQLDB helpers in UtilsDbFuncs, and limited reads put TOP in front. Unlike
 * SqlObjectPersienterFB, it adds no lock-taking reads and no RETURNING handling.
 */
package com.al.dbaccess;

import java.util.ArrayList;

/**
 * Klasa Hsqldb Persistenter
 */
public class SqlObjectPersienterHsqldb extends SqlObjectPersienterDyn {

    public SqlObjectPersienterHsqldb(Class _klasa, boolean _useGeneratorAllwaysOnInsert) {
        super(_klasa, _useGeneratorAllwaysOnInsert);
    }

    public SqlObjectPersienterHsqldb(Class _klasa, boolean _useGeneratorAllwaysOnInsert, boolean _useGeneratorOnInsert) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _useGeneratorOnInsert);
    }

    public SqlObjectPersienterHsqldb(Class _klasa) {
        super(_klasa);
    }

    public SqlObjectPersienterHsqldb(Class _klasa, boolean _useGeneratorAllwaysOnInsert, String _tablename) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _tablename);
    }

    public SqlObjectPersienterHsqldb(Class _klasa, boolean _useGeneratorAllwaysOnInsert, boolean _useGeneratorOnInsert, String _tablename) {
        super(_klasa, _useGeneratorAllwaysOnInsert, _useGeneratorOnInsert, _tablename);
    }

    public SqlObjectPersienterHsqldb(Class _klasa, String _tablename) {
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

    public ArrayList listWithLimit(DbConnection c, int limit, String where) throws Exception {
        return super.list(c, "TOP "+limit, "", false, where);
    }

    /**
     * Uses the same TOP prefix as listWithLimit, so limit 5 gives "TOP 5", but the rows come back
     * as a ResultSetExd from scroll rather than as a list.
     */
    public ResultSetExd scrollWithLimit(DbConnection c, int limit, String where) throws Exception {
        return super.scroll(c, "TOP "+limit, "", false, where);
    }    
}
