/*
 * Builds SQL DDL text for HSQLDB and Firebird, either from plain names or from a class's declared
 * fields read by reflection. The table builders walk getDeclaredFields and skip fields marked
 * non-persistent or excluded. They map each Java type to a column type, using
 * getSqlTypeForOtherField as the fallback, and gather primary-key and unique columns into trailing
 * constraint clauses. The sequence builders walk the same fields and emit one sequence or
 * generator per int or long primary-key field, named from its key annotation. Every method only
 * returns SQL strings, and the class holds no state.
 */
package com.al.dbaccess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

public class SqlObjectCreateTable {
	public static String createAliasHsqldb(String name, String sfor){
		// The alias name goes in raw, while the target text is passed through
		// SqlQuery.getSqlStringDoubleForString first.
		return "CREATE ALIAS " + name + " FOR " + SqlQuery.getSqlStringDoubleForString(sfor);
	}
	/**
	 * Names are concatenated unquoted and unchecked, so callers must pass valid identifiers; for
	 * example ("IX_A", "T", "C", true) yields CREATE UNIQUE INDEX  IX_A ON T(C), with two spaces
	 * after INDEX.
	 */
	public static String createIndexForHsqldb(String sqname, String table, String column, boolean unique) throws Exception{
		String query = "";	
		if(unique){
			query = "CREATE UNIQUE INDEX  " + sqname + " ON " + table + "(" + column + ")";		
		} else {
			query = "CREATE INDEX  " + sqname + " ON " + table + "(" + column + ")";			
		}
		return query;
	}
	public static String createIndexMultiForHsqldb(String sqname, String table, ArrayList<String> columns, boolean unique) throws Exception{
		String query = "";
		String lsc = "";
		// Each column is prefixed with a comma, so [A, B] gives ",A,B", and the substring below
		// drops the first comma to leave "A,B".
		for(String k : columns){
			lsc += "," + k;
		}
		// An empty list leaves lsc empty, and substring(1) then throws
		// StringIndexOutOfBoundsException, so at least one column is required.
		lsc = lsc.substring(1);
		if(unique){
			query = "CREATE UNIQUE INDEX  " + sqname + " ON " + table + "(" + lsc + ")";		
		} else {
			query = "CREATE INDEX  " + sqname + " ON " + table + "(" + lsc + ")";			
		}
		return query;
	}
	/**
	 *<code>
	 *CREATE INDEX <cindex> ON <table>(<column>);
	 *</code>
	 */
	public static String createIndexForFirebird(String sqname, String table, String column, boolean unique) throws Exception{
		// Produces exactly the same text as createIndexForHsqldb for the same arguments.
		String query = "";	
		if(unique){
			query = "CREATE UNIQUE INDEX  " + sqname + " ON " + table + "(" + column + ")";		
		} else {
			query = "CREATE INDEX  " + sqname + " ON " + table + "(" + column + ")";			
		}
		return query;
	}
	/**
	 * CREATE INDEX <cindex> ON <table>(<comma seperated column collection>);
	 */
	public static String createIndexMultiForFirebird(String sqname, String table, ArrayList<String> columns, boolean unique) throws Exception{
		String query = "";
		String lsc = "";
		for(String k : columns){
			lsc += "," + k;
		}
		// As in the HSQLDB variant, an empty column list makes this substring throw.
		lsc = lsc.substring(1);
		if(unique){
			query = "CREATE UNIQUE INDEX  " + sqname + " ON " + table + "(" + lsc + ")";
		} else {
			query = "CREATE INDEX  " + sqname + " ON " + table + "(" + lsc + ")";
		}
		return query;
	}
	/**
	 * Column type, the same for HSQLDB and Firebird, of the field types that the create methods do
	 * not map themselves; any other type throws.
	 */
	static String getSqlTypeForOtherField(Field fl) throws Exception{
		// Matching uses exact class equality, so boxed Byte, Short or Float and subclasses of
		// Number such as BigDecimal do not match and reach the throw.
		if(fl.getType().equals(byte.class) || fl.getType().equals(short.class))
			return "SMALLINT";
		if(fl.getType().equals(float.class))
			return "FLOAT";
		if(fl.getType().equals(Number.class))
			return "DOUBLE PRECISION";
		if(fl.getType().equals(java.sql.Date.class))
			return "DATE";
		if(fl.getType().equals(java.sql.Time.class))
			return "TIME";
		// The create methods call this without catching, so the exception aborts the whole CREATE
		// TABLE build.
		throw new Exception("Unsupported field type " + fl.getType().getName() + " for column " + fl.getName());
	}
	public static String createSequenceForHsqldbInteger(String sqname) throws Exception{
		// The INTEGER and BIGINT variants differ only in the declared type;
		// createSequencesForHsqldb picks between them by the key field's Java type.
		String query = "CREATE SEQUENCE " + sqname + " AS INTEGER START WITH 1";
		return query;
	}
	public static String createGeneratorForFirebird(String sqname) throws Exception{
		// No type is declared, and createSequencesForFirebird uses this for both int and long
		// keys.
		String query = "CREATE GENERATOR " + sqname;
		return query;
	}	
	public static String createSequenceForHsqldbLong(String sqname) throws Exception{
		String query = "CREATE SEQUENCE " + sqname + " AS BIGINT START WITH 1";
		return query;
	}	
	public static String dropSequenceForHsqldb(String sqname, boolean ifexists) throws Exception{
		String query = "";
		// With ifexists set, the IF EXISTS suffix goes after the name; the Firebird variant offers
		// no such option.
		if(!ifexists){
			query = "DROP SEQUENCE " + sqname;
		} else {
			query = "DROP SEQUENCE " + sqname + " IF EXISTS";
		}
		return query;
	}
	public static String dropSequenceForFirebird(String sqname) throws Exception{
		String query = "";
		query = "DROP GENERATOR " + sqname;
		return query;
	}	
	public static String dropTableForHsqldb(String tableName, boolean ifexists) throws Exception{
		String query = "";
		if(!ifexists){
			query = "DROP TABLE " + tableName;
		} else {
			query = "DROP TABLE " + tableName + " IF EXISTS";
		}
		return query;
	}
	public static String dropTableForFirebird(String tableName) throws Exception{
		String query = "";
		query = "DROP TABLE " + tableName;
		return query;
	}	
	public static String dropTableForHsqldb(@SuppressWarnings("rawtypes") Class klasa, boolean ifexists) throws Exception{
		String tableName = "";
		// The name comes from SqlObjectTableAnnotation.tableName() when present, else from the
		// class simple name, the same rule createTableForHsqldb uses when no explicit name is
		// passed, so the drop and the create target the same table.
		if(klasa.isAnnotationPresent(SqlObjectTableAnnotation.class)){
			SqlObjectTableAnnotation ann = (SqlObjectTableAnnotation) klasa.getAnnotation(SqlObjectTableAnnotation.class);
			tableName = ann.tableName();
		} else {
			tableName = klasa.getSimpleName();
		}
		String query = "";
		if(!ifexists){
			query = "DROP TABLE " + tableName;
		} else {
			query = "DROP TABLE " + tableName + " IF EXISTS";
		}
		return query;
	}	
	public static String dropTableForFirebird(@SuppressWarnings("rawtypes") Class klasa) throws Exception{
		String tableName = "";
		// Same name resolution as the HSQLDB drop, but without an IF EXISTS form.
		if(klasa.isAnnotationPresent(SqlObjectTableAnnotation.class)){
			SqlObjectTableAnnotation ann = (SqlObjectTableAnnotation) klasa.getAnnotation(SqlObjectTableAnnotation.class);
			tableName = ann.tableName();
		} else {
			tableName = klasa.getSimpleName();
		}
		String query = "";
		query = "DROP TABLE " + tableName;
		return query;
	}
	public static String createCachedTableForHsqldb(@SuppressWarnings("rawtypes") Class klasa) throws Exception{
		// A null table name makes createTableForHsqldb derive the name from the class, and true
		// selects CREATE CACHED TABLE.
		return createTableForHsqldb(klasa, null, true);
	}
	public static String createCachedTableForHsqldb(@SuppressWarnings("rawtypes") Class klasa, String _tablename) throws Exception{
		return createTableForHsqldb(klasa, _tablename, true);
	}	
	public static String createTableForHsqldb(@SuppressWarnings("rawtypes") Class klasa, String _tablename, boolean cached) throws Exception{
		String query = "";	
		String createls = "";
		String createlsCon = "";
		String createlsCon2 = "";
		String tableName = "";
		// An explicit _tablename wins over both the annotation and the class name, so one class
		// can create differently named tables.
		if (_tablename == null) {
			if (klasa.isAnnotationPresent(SqlObjectTableAnnotation.class)) {
				SqlObjectTableAnnotation ann = (SqlObjectTableAnnotation) klasa.getAnnotation(SqlObjectTableAnnotation.class);
				tableName = ann.tableName();
			} else {
				tableName = klasa.getSimpleName();
			}
		} else {
			tableName = _tablename;
		}		
		// getDeclaredFields returns only this class's own fields, not inherited ones, and column
		// order is whatever order reflection returns.
		for(Field fl: klasa.getDeclaredFields()){ 
			// Fields default to persistent; SqlObjectColPerAnnotation with persientField false
			// removes the field entirely, from both the columns and the constraints.
			boolean persientField = true;
			if (fl.isAnnotationPresent(SqlObjectColPerAnnotation.class)) {
				SqlObjectColPerAnnotation ann = fl.getAnnotation(SqlObjectColPerAnnotation.class);
				persientField = ann.persientField();
			}
			if(persientField){
				boolean includeInCreate = false;
				// When the select annotation is present, it alone decides. The insert annotation
				// is checked only without it, and a field with neither is included.
				if(fl.isAnnotationPresent(SqlObjectColSelAnnotation.class)){
					SqlObjectColSelAnnotation ann = fl.getAnnotation(SqlObjectColSelAnnotation.class);
					if(ann.includeInSelect())
						includeInCreate = true;
				} else if(fl.isAnnotationPresent(SqlObjectColInsAnnotation.class)){
					SqlObjectColInsAnnotation ann = fl.getAnnotation(SqlObjectColInsAnnotation.class);
					if(ann.includeInInsert())
						includeInCreate = true;
				} else {
					includeInCreate = true;					
				}
				if(includeInCreate){
					String el = "";
					String typ = "";
					if(fl.getType().equals(int.class) || fl.getType().equals(Integer.class)){
						typ = "INTEGER";
					} else if(fl.getType().equals(Long.class) || fl.getType().equals(long.class)){
						typ = "BIGINT";
					} else if(fl.getType().equals(double.class) || fl.getType().equals(Double.class)){
						typ = "DOUBLE PRECISION";
					} else if(fl.getType().equals(boolean.class) || fl.getType().equals(Boolean.class)){
						// Booleans are stored as INTEGER columns.
						typ = "INTEGER";
					} else if(fl.getType().equals(String.class)){
						// HSQLDB gets an unsized VARCHAR, because only the Firebird builder reads
						// the size from SqlObjectColCrtAnnotation.
						typ = "VARCHAR";
					} else if(fl.getType().equals(Date.class)){
						// Equality is exact, so java.sql.Date and java.sql.Time fall through to
						// getSqlTypeForOtherField, and other Date subclasses make it throw.
						typ = "TIMESTAMP";
					} else {
						typ = getSqlTypeForOtherField(fl);
					}
					// For example, an int field id contributes ",id INTEGER", and the leading
					// comma is stripped from the joined list below.
					el = "," + fl.getName() + " " + typ;		          		
					createls += el;
					// A key column is still listed with its type above. This only adds it to one
					// composite PRIMARY KEY, so two annotated fields give a single key over both.
					if(fl.isAnnotationPresent(SqlObjectPKAnnotation.class))
						createlsCon += "," + fl.getName();
					// All unique-flagged columns share one composite UNIQUE constraint rather than
					// getting one constraint each.
					if(fl.isAnnotationPresent(SqlObjectColCrtAnnotation.class)){
						SqlObjectColCrtAnnotation ann = fl.getAnnotation(SqlObjectColCrtAnnotation.class);
						if(ann.unique())
							createlsCon2 += "," + fl.getName();
					}
				}			
			}			
		}
		if(createlsCon.length() != 0){
			createlsCon = createlsCon.substring(1);
			// Constraint names are the table name plus PK or UQ, so table ORDERS gets ORDERSPK and
			// ORDERSUQ.
			createlsCon = "" + ", CONSTRAINT "+ tableName + "PK PRIMARY KEY " + "(" + createlsCon + ")";
		}
		if(createlsCon2.length() != 0){
			createlsCon2 = createlsCon2.substring(1);
			createlsCon2 = "" + ", CONSTRAINT "+ tableName + "UQ UNIQUE "  + "(" + createlsCon2 + ")";
		}
		// A class with no included fields leaves createls empty, and this substring throws.
		createls = createls.substring(1);
		if(cached){
			// For example, fields id (int, key) and name (String) in table T give CREATE CACHED
			// TABLE T (id INTEGER,name VARCHAR, CONSTRAINT TPK PRIMARY KEY (id)).
			query = "CREATE CACHED TABLE " + tableName + " (" + createls + createlsCon + createlsCon2 + ")";
		} else {
			query = "CREATE TABLE " + tableName + " (" + createls + createlsCon + createlsCon2 + ")";
		}
		return query;
	}
	public static String createTableForFirebird(@SuppressWarnings("rawtypes") Class klasa) throws Exception {
		return createTableForFirebird(klasa, null);
	}
	public static String createTableForFirebird(@SuppressWarnings("rawtypes") Class klasa, String _tablename) throws Exception {
		String query = "";	
		String createls = "";
		String tableName = "";
		String createlsCon = "";
		String createlsCon2 = "";
		if (_tablename == null) {
			if (klasa.isAnnotationPresent(SqlObjectTableAnnotation.class)) {
				SqlObjectTableAnnotation ann = (SqlObjectTableAnnotation) klasa.getAnnotation(SqlObjectTableAnnotation.class);
				tableName = ann.tableName();
			} else {
				tableName = klasa.getSimpleName();
			}
		} else {
			tableName = _tablename;
		}
		for(Field fl: klasa.getDeclaredFields()){
			boolean persientField = true;
			if (fl.isAnnotationPresent(SqlObjectColPerAnnotation.class)) {
				SqlObjectColPerAnnotation ann = fl.getAnnotation(SqlObjectColPerAnnotation.class);
				persientField = ann.persientField();
			}
			if(persientField){
				// size stays 0 without SqlObjectColCrtAnnotation, which sends String fields to the
				// BLOB text type below.
				int size = 0;
				if(fl.isAnnotationPresent(SqlObjectColCrtAnnotation.class)){
					SqlObjectColCrtAnnotation ann = fl.getAnnotation(SqlObjectColCrtAnnotation.class);
					size = ann.size();
				}				
				boolean includeInCreate = false;
				if(fl.isAnnotationPresent(SqlObjectColSelAnnotation.class)){
					SqlObjectColSelAnnotation ann = fl.getAnnotation(SqlObjectColSelAnnotation.class);
					if(ann.includeInSelect())
						includeInCreate = true;
				} else if(fl.isAnnotationPresent(SqlObjectColInsAnnotation.class)){
					SqlObjectColInsAnnotation ann = fl.getAnnotation(SqlObjectColInsAnnotation.class);
					if(ann.includeInInsert())
						includeInCreate = true;
				} else {
					includeInCreate = true;					
				}
				if(includeInCreate){
					String el = "";
					String typ = "";
					if(fl.getType().equals(int.class) || fl.getType().equals(Integer.class)){
						typ = "INTEGER";
					} else if(fl.getType().equals(Long.class) || fl.getType().equals(long.class)){
						typ = "BIGINT";
					} else if(fl.getType().equals(double.class) || fl.getType().equals(Double.class)){
						typ = "DOUBLE PRECISION";
					} else if(fl.getType().equals(boolean.class) || fl.getType().equals(Boolean.class)){
						typ = "INTEGER";
					} else if(fl.getType().equals(String.class)){
						// A positive size gives VARCHAR(size), so size 50 gives VARCHAR(50); zero
						// or a negative size falls back to a text BLOB.
						if(size > 0)
							typ = "VARCHAR("+size+")";
						else
							typ = "BLOB SUB_TYPE 1 SEGMENT SIZE 1";
					} else if(fl.getType().equals(Date.class)){
						typ = "TIMESTAMP";
					} else {
						typ = getSqlTypeForOtherField(fl);
					}
					el = "," + fl.getName() + " " + typ;		           		
					createls += el;
					if(fl.isAnnotationPresent(SqlObjectPKAnnotation.class)){
						createlsCon += "," + fl.getName();
					}
					if(fl.isAnnotationPresent(SqlObjectColCrtAnnotation.class)){
						SqlObjectColCrtAnnotation ann = fl.getAnnotation(SqlObjectColCrtAnnotation.class);
						if(ann.unique()){
							createlsCon2 += "," + fl.getName();
						}
					}					
				}
			}
		}
		if(createlsCon.length() != 0){
			createlsCon = createlsCon.substring(1);
			// Unlike the HSQLDB builder, these constraints carry no name.
			createlsCon = ""+  ",PRIMARY KEY " + "(" + createlsCon + ")";
		}
		if(createlsCon2.length() != 0){
			createlsCon2 = createlsCon2.substring(1);
			createlsCon2 = "" + ",UNIQUE " + "(" + createlsCon2 + ")";
		}
		createls = createls.substring(1);
		// There is no cached flag here, so the output is always a plain CREATE TABLE.
		query = "CREATE TABLE " + tableName + " (" + createls + createlsCon + createlsCon2 + ")";
		return query;
	}
	public static ArrayList<String> createSequencesForHsqldb(@SuppressWarnings("rawtypes") Class klasa) throws Exception{
		ArrayList<String> querys = new ArrayList<String>();
		// Each persistent key field yields at most one statement, and key fields of types other
		// than int or long produce nothing.
		for(Field fl: klasa.getDeclaredFields()){ 
			boolean persientField = true;
			if (fl.isAnnotationPresent(SqlObjectColPerAnnotation.class)) {
				SqlObjectColPerAnnotation ann = fl.getAnnotation(SqlObjectColPerAnnotation.class);
				persientField = ann.persientField();
			}
			if(persientField && fl.isAnnotationPresent(SqlObjectPKAnnotation.class)){
				SqlObjectPKAnnotation ann = fl.getAnnotation(SqlObjectPKAnnotation.class);
				if(fl.getType().equals(int.class) || fl.getType().equals(Integer.class)){
					querys.add(createSequenceForHsqldbInteger(ann.generatOrSequenceName()));
				} else
				if(fl.getType().equals(Long.class) || fl.getType().equals(long.class)){
					querys.add(createSequenceForHsqldbLong(ann.generatOrSequenceName()));
				}				
			}
		}
		// An empty list means no persistent int or long primary-key field was found.
		return querys;
	}
	public static ArrayList<String> createSequencesForFirebird(@SuppressWarnings("rawtypes") Class klasa) throws Exception{
		ArrayList<String> querys = new ArrayList<String>();
		for(Field fl: klasa.getDeclaredFields()){ 
			boolean persientField = true;
			if (fl.isAnnotationPresent(SqlObjectColPerAnnotation.class)) {
				SqlObjectColPerAnnotation ann = fl.getAnnotation(SqlObjectColPerAnnotation.class);
				persientField = ann.persientField();
			}
			if(persientField && fl.isAnnotationPresent(SqlObjectPKAnnotation.class)){
				SqlObjectPKAnnotation ann = fl.getAnnotation(SqlObjectPKAnnotation.class);
				// int and long keys both get the same untyped generator, so the two branches emit
				// identical statements.
				if(fl.getType().equals(int.class) || fl.getType().equals(Integer.class)){
					querys.add(createGeneratorForFirebird(ann.generatOrSequenceName()));
				} else
				if(fl.getType().equals(Long.class) || fl.getType().equals(long.class)){
					querys.add(createGeneratorForFirebird(ann.generatOrSequenceName()));
				}				
			}
		}
		return querys;
	}	
}
