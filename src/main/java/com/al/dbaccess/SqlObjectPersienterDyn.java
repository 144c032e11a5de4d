/*
 * Maps plain Java objects to SQL table rows by reflection. init reads the target class's declared
 * fields and their annotations once and sorts them into parallel lists: selected, inserted and
 * updated columns, update expressions, primary keys, and per-key generator settings. The generate*
 * methods turn those lists and an object's current field values into select, insert, update and
 * delete text, formatting each value through SqlQuery. The load, list, scroll, save, update and
 * delete methods send that text through a DbConnection. For reads they fill new or given instances
 * from a ResultSetExd, either by alias or by column position in kolumnsSel order, and every query
 * and mapping method relies on the lists that init has built.
 */
package com.al.dbaccess;

import com.al.utils.RuntimeExtendException;
import com.al.utils.ToolUtilsHelper;
import com.al.utils.TypeConv;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * One instance describes one mapped class. A constructor fills its lists through init and the
 * class's own methods only read them afterwards, so one instance can serve any number of objects
 * of that class.
 */
public class SqlObjectPersienterDyn {

    /**
     * Class whose declared fields are mapped and which newInstance creates; it stays Object.class
     * only when the no-argument constructor is used.
     */
    Class klasa = Object.class;
    /**
     * When false, save, save2, save3 and generatePrimaryKeys skip the whole key-generation step
     * and insert the key fields as they are.
     */
    boolean useGeneratorOnInsert = true;
    /**
     * Read only when useGeneratorOnInsert is true: true assigns a generated key to every
     * generator-backed key field, false assigns one only where the field is null or zero.
     */
    boolean useGeneratorAllwaysOnInsert = false;
    /**
     * Set by init: the explicit name if one was given, else the table annotation's name, else the
     * class's simple name; also used as the alias prefix in load, list and scroll selects.
     */
    String tableName = "";
    /**
     * Every persistent field; the insert builders read it only to size their initial capacity.
     */
    ArrayList<Field> kolumns = new ArrayList<Field>();
    ArrayList<Field> kolumnsIns = new ArrayList<Field>();
    /**
     * kolumnsUpd and kolumnsUpdExp are parallel: index i of both describes the same non-key field,
     * and a field excluded from update keeps its slot with null in both lists so the indexes stay
     * aligned. Primary keys never appear here.
     */
    ArrayList<Field> kolumnsUpd = new ArrayList<Field>();
    ArrayList<String> kolumnsUpdExp = new ArrayList<String>();
    /**
     * Order of this list is the column order of every generated select and the order in which
     * numeric-index reads consume columns, so the two always agree.
     */
    ArrayList<Field> kolumnsSel = new ArrayList<Field>();
    ArrayList<Field> primaryKeys = new ArrayList<Field>();
    /**
     * generatorNames and generatorIndexes hold exactly one entry per primaryKeys entry at the same
     * index. The entry is null when the key has no generator name or index, or is not an int or
     * long key. Indexes are 1-based positions in the array that save3 gets back.
     */
    ArrayList<String> generatorNames = new ArrayList<String>();
    ArrayList<Integer> generatorIndexes = new ArrayList<Integer>();
    
    /**
     * init is not called here, so klasa stays Object.class, tableName stays empty and every list
     * stays empty.
     */
    public SqlObjectPersienterDyn(){

    }

    /**
     * this(_klasa) runs init before the flags are set; init never reads the flags, so this order
     * does not change the column lists.
     */
    public SqlObjectPersienterDyn( Class _klasa
                                  ,boolean _useGeneratorAllwaysOnInsert
                                  ,boolean _useGeneratorOnInsert){
        this(_klasa);
        useGeneratorAllwaysOnInsert = _useGeneratorAllwaysOnInsert;
        useGeneratorOnInsert = _useGeneratorOnInsert;
    }

    /**
     * Only the always-generate flag is set; useGeneratorOnInsert keeps its default of true.
     */
    public SqlObjectPersienterDyn(Class _klasa,boolean _useGeneratorAllwaysOnInsert){
        this(_klasa);
        useGeneratorAllwaysOnInsert = _useGeneratorAllwaysOnInsert;
    }

    /**
     * Passing null to init makes the table name come from the annotation or the class's simple
     * name.
     */
    public SqlObjectPersienterDyn(Class _klasa){
        klasa = _klasa;
        init(null);
    }

    /**
     * Same as the three-argument form, but the explicit table name takes precedence over any table
     * annotation.
     */
    public SqlObjectPersienterDyn( Class _klasa
                                  ,boolean _useGeneratorAllwaysOnInsert
                                  ,boolean _useGeneratorOnInsert
                                  ,String _tablename
                                  ){
        this(_klasa,_tablename);
        useGeneratorAllwaysOnInsert = _useGeneratorAllwaysOnInsert;
        useGeneratorOnInsert = _useGeneratorOnInsert;
    }

    public SqlObjectPersienterDyn(Class _klasa,boolean _useGeneratorAllwaysOnInsert,String _tablename){
        this(_klasa,_tablename);
        useGeneratorAllwaysOnInsert = _useGeneratorAllwaysOnInsert;
    }

    /**
     * A non-null _tablename is used as given, ignoring the class's table annotation.
     */
    public SqlObjectPersienterDyn(Class _klasa,String _tablename){
        klasa = _klasa;
        init(_tablename);
    }

    /**
     * Lists are only appended to and never cleared, so calling init again on the same instance
     * adds every field a second time. Classification per field: persistence first, then select and
     * insert membership, then either primary-key handling or update handling, never both.
     */
    public void init(String _tableName){
        try {
            // Precedence: explicit name, then SqlObjectTableAnnotation.tableName(), then the
            // simple name, so an unannotated class Person maps to table Person.
            if(_tableName != null){
                tableName = _tableName;
            }else{
                if (klasa.isAnnotationPresent(SqlObjectTableAnnotation.class)) {
                    SqlObjectTableAnnotation ann = (SqlObjectTableAnnotation) klasa.getAnnotation(SqlObjectTableAnnotation.class);
                    tableName = ann.tableName();
                } else {
                    tableName = klasa.getSimpleName();
                }
            }
            // getDeclaredFields returns only fields declared in klasa itself, not inherited ones.
            // Its order is not fixed by the platform, but select text and numeric reads both walk
            // kolumnsSel, so they stay consistent with each other.
            Field[] fs = klasa.getDeclaredFields();
            for (Field fl : fs) {
                boolean persientField = true;
                // A field is persistent unless annotated with persientField false; a
                // non-persistent field is left out of every list, including primaryKeys.
                if (fl.isAnnotationPresent(SqlObjectColPerAnnotation.class)) {
                    SqlObjectColPerAnnotation ann = (SqlObjectColPerAnnotation) fl.getAnnotation(SqlObjectColPerAnnotation.class);
                    persientField = ann.persientField();
                }
                if (persientField) {
                    kolumns.add(fl);
                    // Without the select annotation a field is selected by default; with it,
                    // includeInSelect decides.
                    if (fl.isAnnotationPresent(SqlObjectColSelAnnotation.class)) {
                        SqlObjectColSelAnnotation ann = (SqlObjectColSelAnnotation) fl.getAnnotation(SqlObjectColSelAnnotation.class);
                        if (ann.includeInSelect()) {
                            kolumnsSel.add(fl);
                        }
                    } else {
                        kolumnsSel.add(fl);
                    }

                    // Insert membership follows the same default-true rule, using includeInInsert.
                    if (fl.isAnnotationPresent(SqlObjectColInsAnnotation.class)) {
                        SqlObjectColInsAnnotation ann = (SqlObjectColInsAnnotation) fl.getAnnotation(SqlObjectColInsAnnotation.class);
                        if (ann.includeInInsert()) {
                            kolumnsIns.add(fl);
                        }
                    } else {
                        kolumnsIns.add(fl);
                    }


                    // A key field goes to primaryKeys and is never put in kolumnsUpd, so updates
                    // can only match on it, never change it; it stays in the select and insert
                    // lists unless excluded there.
                    if (fl.isAnnotationPresent(SqlObjectPKAnnotation.class)) {
                        primaryKeys.add(fl);
                        // Only int, Integer, long and Long keys keep generator settings. An empty
                        // name becomes null and an index of 0 becomes null, and other key types
                        // get two nulls, so both generator lists stay the same length as
                        // primaryKeys.
                        if (fl.getType().equals(int.class) || fl.getType().equals(Integer.class)
                                || fl.getType().equals(Long.class) || fl.getType().equals(long.class)) {
                            SqlObjectPKAnnotation ann = (SqlObjectPKAnnotation) fl.getAnnotation(SqlObjectPKAnnotation.class);
                            generatorNames.add(ann.generatOrSequenceName().equals("") ? null : ann.generatOrSequenceName());
                            generatorIndexes.add(ann.generatedIndexSequence() == 0 ? null : ann.generatedIndexSequence());
                        } else {
                            generatorNames.add(null);
                            generatorIndexes.add(null);
                        }
                    } else {
                        // An empty expressionForUpdate becomes null, meaning a plain column=value
                        // assignment. When includeInUpdate is false, nulls are stored as
                        // placeholders so the field's index still lines up in both update lists.
                        if (fl.isAnnotationPresent(SqlObjectColUpdAnnotation.class)) {
                            SqlObjectColUpdAnnotation ann = (SqlObjectColUpdAnnotation) fl.getAnnotation(SqlObjectColUpdAnnotation.class);
                            String expression = null;
                            if (!ann.expressionForUpdate().equals("")) {
                                expression = ann.expressionForUpdate();
                            }
                            if(ann.includeInUpdate()){
                                kolumnsUpdExp.add(expression);
                                kolumnsUpd.add(fl);
                            }else{
                                kolumnsUpd.add(null);
                                kolumnsUpdExp.add(null);
                            }
                        } else {
                            kolumnsUpdExp.add(null);
                            kolumnsUpd.add(fl);
                        }
                    }
                }
            }
        } catch (SecurityException ex) {
            // The SecurityException is wrapped in the unchecked RuntimeExtendException, so the
            // constructors that call init declare no checked exceptions.
            throw new RuntimeExtendException(ex);
        }
    }

    /**
     * Builds only the column list. With tableAs "p" and fields id and name the result is "p.id as
     * pid,p.name as pname", and with tableAs null it is "id,name". With no selected fields it
     * returns "". The alias is tableAs glued to the field name with no separator, which is the
     * label the name-based readers look up.
     */
    public String generateSelectQuery(String tableAs){
        StringBuilder bdsql = new StringBuilder(kolumnsSel.size() * 32);

        if (kolumnsSel.size() > 0) {
            if(tableAs==null)
                bdsql.append(kolumnsSel.get(0).getName());
            else
                bdsql.append(tableAs).append(".").append(kolumnsSel.get(0).getName()).append(" as ").append(tableAs).append(kolumnsSel.get(0).getName());
            for (int i = 1; i < kolumnsSel.size(); i++) {
                if(tableAs==null)
                    bdsql.append(",").append(kolumnsSel.get(i).getName());
                else
                    bdsql.append(",").append(tableAs).append(".").append(kolumnsSel.get(i).getName()).append(" as ").append(tableAs).append(kolumnsSel.get(i).getName());
            }
        }

        return bdsql.toString();
    }

    /**
     * Same text as generateSelectQuery but written into the caller's builder. load, list and
     * scroll call it with tableName as the alias prefix, then read the row by position, so the
     * alias itself does not matter to them.
     */
    public void generateSelectQueryWithAppendTo(String tableAs,StringBuilder bdsql){
        if (kolumnsSel.size() > 0) {
            if(tableAs==null)
                bdsql.append(kolumnsSel.get(0).getName());
            else
                bdsql.append(tableAs).append(".").append(kolumnsSel.get(0).getName()).append(" as ").append(tableAs).append(kolumnsSel.get(0).getName());
            for (int i = 1; i < kolumnsSel.size(); i++) {
                if(tableAs==null)
                    bdsql.append(",").append(kolumnsSel.get(i).getName());
                else
                    bdsql.append(",").append(tableAs).append(".").append(kolumnsSel.get(i).getName()).append(" as ").append(tableAs).append(kolumnsSel.get(i).getName());
            }
        }
    }

    /**
     * Creates the object through klasa.newInstance, which needs an accessible no-argument
     * constructor. Each kolumnsSel field is read by the label tableAs+fieldName, or by the bare
     * field name when tableAs is null. These are the labels generateSelectQuery(tableAs) produces.
     */
    public Object getObjectFromResultSet(String tableAs,ResultSetExd res,boolean useDefultEmpty) throws Exception {
        Object value = null;
        value = klasa.newInstance();
        for (Field fl : kolumnsSel) {
            String kk = tableAs==null ? fl.getName(): tableAs+fl.getName();
            Object fval = null;
            // Primitive fields take whatever the getter returns for NULL. Boxed and object types
            // call wasNull right after their getter, because wasNull refers to the last column
            // read, so no other read may come between the two.
            if(fl.getType().equals(int.class)){
                fval = res.getInt(kk);
            }else if(fl.getType().equals(Integer.class)){
                Integer v =res.getInt(kk);
                // For SQL NULL, useDefultEmpty true gives a zero value and false gives null, and
                // the same rule holds in every boxed branch below.
                fval =  res.wasNull() ? (useDefultEmpty ? 0 : null) : v;
            }else if(fl.getType().equals(long.class)){
                fval = res.getLong(kk);
            }else if(fl.getType().equals(Long.class)){
                Long v =res.getLong(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0L : null) : v;
            }else if(fl.getType().equals(double.class)){
                fval = res.getDouble(kk);
            }else if(fl.getType().equals(Double.class)){
                Double v =res.getDouble(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0d : null) : v;
            }else if(fl.getType().equals(boolean.class)){
                fval = res.getBoolean(kk);
            }else if(fl.getType().equals(Boolean.class)){
                Boolean v =res.getBoolean(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? false : null) : v;
            }else if(fl.getType().equals(byte.class)){
                fval = res.getByte(kk);
            }else if(fl.getType().equals(short.class)){
                fval = res.getShort(kk);
            }else if(fl.getType().equals(float.class)){
                fval = res.getFloat(kk);
            }else if(fl.getType().equals(Float.class)){
                Float v =res.getFloat(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0f : null) : v;
            }else if(fl.getType().equals(Short.class)){
                Short v =res.getShort(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? (short) 0 : null) : v;
            }else if(fl.getType().equals(Byte.class)){
                Byte v =res.getByte(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? (byte) 0 : null) : v;
            }else if(fl.getType().equals(java.math.BigDecimal.class)){
                java.math.BigDecimal v =res.getBigDecimal(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? java.math.BigDecimal.ZERO : null) : v;
            }else if(fl.getType().equals(Number.class)){
                Double v =res.getDouble(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0d : null) : v;
            }else if(fl.getType().equals(String.class)){
                String v =res.getString(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? "" : null) : v;
            }else if(fl.getType().equals(java.util.Date.class)){
                java.util.Date v =res.getJavaDateFromSqlTimestamp(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? new java.util.Date() : null) : v;
            }else if(fl.getType().equals(java.sql.Date.class)){
                java.sql.Date v =res.getDate(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? new java.sql.Date((new java.util.Date()).getTime()) : null) : v;
            }else if(fl.getType().equals(java.sql.Time.class)){
                java.sql.Time v = res.getTime(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? new java.sql.Time((new java.util.Date()).getTime()) : null) : v;
            }
            // For a field type not matched above, fval stays null and null is assigned.
            fl.set(value,fval );
        }
        return value;
    }

    /**
     * Same mapping as getObjectFromResultSet, but it fills the object passed in and returns it.
     * Fields outside kolumnsSel keep their values, and the object must be an instance of klasa for
     * Field.set to accept it.
     */
    public Object getObjectFromResultSetWithOutNewInstance(String tableAs,ResultSetExd res,boolean useDefultEmpty,Object value) throws Exception {
        for (Field fl : kolumnsSel) {
            String kk = tableAs==null ? fl.getName(): tableAs+fl.getName();
            Object fval = null;
            if(fl.getType().equals(int.class)){
                fval = res.getInt(kk);
            }else if(fl.getType().equals(Integer.class)){
                Integer v =res.getInt(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0 : null) : v;
            }else if(fl.getType().equals(long.class)){
                fval = res.getLong(kk);
            }else if(fl.getType().equals(Long.class)){
                Long v =res.getLong(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0L : null) : v;
            }else if(fl.getType().equals(double.class)){
                fval = res.getDouble(kk);
            }else if(fl.getType().equals(Double.class)){
                Double v =res.getDouble(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0d : null) : v;
            }else if(fl.getType().equals(boolean.class)){
                fval = res.getBoolean(kk);
            }else if(fl.getType().equals(Boolean.class)){
                Boolean v =res.getBoolean(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? false : null) : v;
            }else if(fl.getType().equals(byte.class)){
                fval = res.getByte(kk);
            }else if(fl.getType().equals(short.class)){
                fval = res.getShort(kk);
            }else if(fl.getType().equals(float.class)){
                fval = res.getFloat(kk);
            }else if(fl.getType().equals(Float.class)){
                Float v =res.getFloat(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0f : null) : v;
            }else if(fl.getType().equals(Short.class)){
                Short v =res.getShort(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? (short) 0 : null) : v;
            }else if(fl.getType().equals(Byte.class)){
                Byte v =res.getByte(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? (byte) 0 : null) : v;
            }else if(fl.getType().equals(java.math.BigDecimal.class)){
                java.math.BigDecimal v =res.getBigDecimal(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? java.math.BigDecimal.ZERO : null) : v;
            }else if(fl.getType().equals(Number.class)){
                Double v =res.getDouble(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0d : null) : v;
            }else if(fl.getType().equals(String.class)){
                String v =res.getString(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? "" : null) : v;
            }else if(fl.getType().equals(java.util.Date.class)){
                java.util.Date v =res.getJavaDateFromSqlTimestamp(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? new java.util.Date() : null) : v;
            }else if(fl.getType().equals(java.sql.Date.class)){
                java.sql.Date v =res.getDate(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? new java.sql.Date((new java.util.Date()).getTime()) : null) : v;
            }else if(fl.getType().equals(java.sql.Time.class)){
                java.sql.Time v = res.getTime(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? new java.sql.Time((new java.util.Date()).getTime()) : null) : v;
            }
            fl.set(value,fval );
        }
        return value;
    }

    /**
     * Uses tableName as the alias prefix, so the rows must come from a select built with
     * generateSelectQuery(tableName); for table Person and field id the label read is Personid.
     * NULL boxed columns give null.
     */
    public Object getObjectFromResultSet(ResultSetExd res) throws Exception {
        return getObjectFromResultSet(tableName,res,false);
    }

    /**
     * Reads by position instead of label: the first kolumnsSel field comes from column startFrom+1
     * and each later field from the next column. With startFrom 3 and fields id and name, id is
     * read from column 4 and name from column 5, so this can map a block of columns placed after
     * others in a joined select.
     */
    public Object getObjectFromResultSetNumericIndex(ResultSetExd res,boolean useDefultEmpty,int startFrom) throws Exception {
        Object value = null;
        value = klasa.newInstance();
        int kk = startFrom+1;
        for (Field fl : kolumnsSel) {
            Object fval=null;
            if(fl.getType().equals(int.class)){
                fval = res.getInt(kk);
            }else if(fl.getType().equals(Integer.class)){
                Integer v =res.getInt(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0 : null) : v;
            }else if(fl.getType().equals(long.class)){
                fval = res.getLong(kk);
            }else if(fl.getType().equals(Long.class)){
                Long v =res.getLong(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0L : null) : v;
            }else if(fl.getType().equals(double.class)){
                fval = res.getDouble(kk);
            }else if(fl.getType().equals(Double.class)){
                Double v =res.getDouble(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0d : null) : v;
            }else if(fl.getType().equals(boolean.class)){
                fval = res.getBoolean(kk);
            }else if(fl.getType().equals(Boolean.class)){
                Boolean v =res.getBoolean(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? false : null) : v;
            }else if(fl.getType().equals(byte.class)){
                fval = res.getByte(kk);
            }else if(fl.getType().equals(short.class)){
                fval = res.getShort(kk);
            }else if(fl.getType().equals(float.class)){
                fval = res.getFloat(kk);
            }else if(fl.getType().equals(Float.class)){
                Float v =res.getFloat(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0f : null) : v;
            }else if(fl.getType().equals(Short.class)){
                Short v =res.getShort(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? (short) 0 : null) : v;
            }else if(fl.getType().equals(Byte.class)){
                Byte v =res.getByte(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? (byte) 0 : null) : v;
            }else if(fl.getType().equals(java.math.BigDecimal.class)){
                java.math.BigDecimal v =res.getBigDecimal(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? java.math.BigDecimal.ZERO : null) : v;
            }else if(fl.getType().equals(Number.class)){
                Double v =res.getDouble(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0d : null) : v;
            }else if(fl.getType().equals(String.class)){
                String v =res.getString(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? "" : null) : v;
            }else if(fl.getType().equals(java.util.Date.class)){
                java.util.Date v =res.getJavaDateFromSqlTimestamp(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? new java.util.Date() : null) : v;
            }else if(fl.getType().equals(java.sql.Date.class)){
                java.sql.Date v =res.getDate(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? new java.sql.Date((new java.util.Date()).getTime()) : null) : v;
            }else if(fl.getType().equals(java.sql.Time.class)){
                java.sql.Time v = res.getTime(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? new java.sql.Time((new java.util.Date()).getTime()) : null) : v;
            }
            fl.set(value,fval );
            // kk advances once per field, even for an unmatched type, so each selected field
            // always consumes exactly one column.
            kk++;
        }
        return value;
    }


    /**
     * Positional variant that fills the given object instead of creating one; startFrom works as
     * in getObjectFromResultSetNumericIndex.
     */
    public Object getObjectFromResultSetNumericIndexWithOutNewInstance(ResultSetExd res
                                                                      ,boolean useDefultEmpty
                                                                      ,int startFrom
                                                                      ,Object value) throws Exception {
        int kk = startFrom+1;
        for (Field fl : kolumnsSel) {
            Object fval=null;
            if(fl.getType().equals(int.class)){
                fval = res.getInt(kk);
            }else if(fl.getType().equals(Integer.class)){
                Integer v =res.getInt(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0 : null) : v;
            }else if(fl.getType().equals(long.class)){
                fval = res.getLong(kk);
            }else if(fl.getType().equals(Long.class)){
                Long v =res.getLong(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0L : null) : v;
            }else if(fl.getType().equals(double.class)){
                fval = res.getDouble(kk);
            }else if(fl.getType().equals(Double.class)){
                Double v =res.getDouble(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0d : null) : v;
            }else if(fl.getType().equals(boolean.class)){
                fval = res.getBoolean(kk);
            }else if(fl.getType().equals(Boolean.class)){
                Boolean v =res.getBoolean(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? false : null) : v;
            }else if(fl.getType().equals(byte.class)){
                fval = res.getByte(kk);
            }else if(fl.getType().equals(short.class)){
                fval = res.getShort(kk);
            }else if(fl.getType().equals(float.class)){
                fval = res.getFloat(kk);
            }else if(fl.getType().equals(Float.class)){
                Float v =res.getFloat(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0f : null) : v;
            }else if(fl.getType().equals(Short.class)){
                Short v =res.getShort(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? (short) 0 : null) : v;
            }else if(fl.getType().equals(Byte.class)){
                Byte v =res.getByte(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? (byte) 0 : null) : v;
            }else if(fl.getType().equals(java.math.BigDecimal.class)){
                java.math.BigDecimal v =res.getBigDecimal(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? java.math.BigDecimal.ZERO : null) : v;
            }else if(fl.getType().equals(Number.class)){
                Double v =res.getDouble(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? 0d : null) : v;
            }else if(fl.getType().equals(String.class)){
                String v =res.getString(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? "" : null) : v;
            }else if(fl.getType().equals(java.util.Date.class)){
                java.util.Date v =res.getJavaDateFromSqlTimestamp(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? new java.util.Date() : null) : v;
            }else if(fl.getType().equals(java.sql.Date.class)){
                java.sql.Date v =res.getDate(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? new java.sql.Date((new java.util.Date()).getTime()) : null) : v;
            }else if(fl.getType().equals(java.sql.Time.class)){
                java.sql.Time v = res.getTime(kk);
                fval =  res.wasNull() ? (useDefultEmpty ? new java.sql.Time((new java.util.Date()).getTime()) : null) : v;
            }
            fl.set(value,fval );
            kk++;
        }
        return value;
    }

    /**
     * Starts at column 1 with NULL boxed columns kept as null.
     */
    public Object getObjectFromResultSetNumericIndex(ResultSetExd res) throws Exception {
        return getObjectFromResultSetNumericIndex(res,false,0);
    }


    /**
     * ids are matched to primaryKeys by position, and no extra condition, prefix or suffix is
     * added. Returns null when no row matches.
     */
    public Object loadObject(DbConnection c,Object ... ids) throws Exception {
        return loadObjectFull(c,"", "", "",false, ids);
    }

    /**
     * addWhere is appended right after the key conditions with no connector, so it must bring its
     * own, such as " and active=1".
     */
    public Object loadObjectWithAddWhere(DbConnection c,String addWhere,Object ... ids) throws Exception {
        return loadObjectFull(c,"", "", addWhere,false, ids);
    }

    /**
     * Builds "select <prefix> <aliased columns> from <table> where <key conditions><addWhere>
     * <postfix>", runs it, and maps only the first row by position from column 1. prefixSelext
     * sits before the first column, so it must not add a column or every positional read would
     * shift.
     */
    public Object loadObjectFull(DbConnection c,String prefixSelext,String postfixSelect,String addWhere,boolean useDefultEmpty,Object ... ids) throws Exception{
        StringBuilder tmp = new StringBuilder(16);
        ResultSetExd res;
        Object value = null;
        // The size is only an initial capacity; the builder grows as needed.
        StringBuilder bldq = new StringBuilder(kolumnsSel.size()*16 + ids.length*16 );
        bldq.append("select ").append(prefixSelext).append(" ");
        generateSelectQueryWithAppendTo(tableName,bldq);
        bldq.append(" from ").append(tableName).append(" where ");
        // With no primary keys or no ids the condition is " 1=0 ", which matches no row, so the
        // method returns null.
        if(primaryKeys.size()>0 && ids.length > 0){
            // A null id becomes "is null" instead of "=", because "= NULL" never matches in SQL.
            if(ids[0] != null){
                bldq.append(primaryKeys.get(0).getName()).append("=");
                SqlQuery.getSqlStringForObjectWithAppendTo(ids[0],bldq,tmp);
            }else{
                bldq.append(primaryKeys.get(0).getName()).append(" is null ");
            }
            // Keys beyond ids.length get no condition at all, and ids beyond the key count are
            // ignored. With keys (a,b) and one id 7, the text is only "a=" followed by 7 as
            // SqlQuery formats it.
            for(int j=1;j<primaryKeys.size();j++){
                if(j < ids.length){
                    if(ids[j] != null){
                        bldq.append(" AND ").append(primaryKeys.get(j).getName()).append("=");
                        SqlQuery.getSqlStringForObjectWithAppendTo(ids[j],bldq,tmp);
                    }else{
                        bldq.append(" AND ").append(primaryKeys.get(j).getName()).append(" is null ");
                    }
                }
            }
        }else{
            bldq.append(" 1=0 ");
        }
        bldq.append(addWhere).append(" ").append(postfixSelect);
        res = c.executeQuerySelectExd(bldq.toString());
        // The result set is closed in finally, so it is released even when mapping throws.
        try{
            if(res.next()){
                value = getObjectFromResultSetNumericIndex(res,useDefultEmpty,0);
            }
        }finally{
            res.close();
        }
        return value;
    }


    /**
     * Missing NULL boxed values become zero, "" or the current time. When no row matches, a fresh
     * klasa instance is returned in place of null.
     */
    public Object loadObjectWithDefultInstanceWithDefultEmpty(DbConnection c, Object... ids) throws Exception {
        Object obj = loadObjectFull(c, "","","",true, ids);
        return (obj == null ? klasa.newInstance() : obj);
    }

    /**
     * Like loadObject, but a missing row yields a new instance built by the no-argument
     * constructor instead of null.
     */
    public Object loadObjectWithDefultInstance(DbConnection c, Object... ids) throws Exception {
        Object obj = loadObject(c, ids);
        return (obj == null ? klasa.newInstance() : obj);
    }

    /**
     * where is appended as written after the table name, so it must include the keyword itself,
     * such as "where age>3", or be empty to read all rows.
     */
    public ArrayList list(DbConnection c,String where) throws Exception {
        return list(c, "", "", false,where);
    }
    
    /**
     * Every row is mapped by position from column 1 into a new instance. The result set is closed
     * in finally, and an empty result gives an empty list, never null.
     */
    public ArrayList list(DbConnection c, String prefixSelext, String postfixSelect, boolean useDefultEmpty,String where) throws Exception {
        ArrayList ls = new ArrayList();
        ResultSetExd res;
        StringBuilder bsqdl = new StringBuilder(kolumnsSel.size() * 16 + prefixSelext.length() + where.length() + postfixSelect.length() + 32 );
        bsqdl.append("select ").append(prefixSelext).append(" ");
        generateSelectQueryWithAppendTo(tableName,bsqdl);
        bsqdl.append(" from ").append(tableName).append(" ").append(where).append(" ").append(postfixSelect);
        res = c.executeQuerySelectExd(bsqdl.toString());
        try{
            while (res.next()) {
                ls.add(getObjectFromResultSetNumericIndex(res,useDefultEmpty,0));
            }
        }finally{
            res.close();
        }
        return ls;
    }

    /**
     * NULL boxed columns stay null.
     */
    public ArrayList listFromResultSet(ResultSetExd res) throws Exception {
        return listFromResultSet(res,false);
    }

    /**
     * The caller owns res: it is not closed here, and its columns must start at column 1 in
     * kolumnsSel order. Reading stops when next returns false, so res ends past its last row.
     */
    public ArrayList listFromResultSet(ResultSetExd res,boolean useDefultEmpty) throws Exception {
        ArrayList ls = new ArrayList();
        while (res.next()) {
            ls.add(getObjectFromResultSetNumericIndex(res,useDefultEmpty,0));
        }
        return ls;
    }

    public ResultSetExd scroll(DbConnection c,String where) throws Exception {
        return scroll(c,"", "", false,where);
    }
    
    /**
     * Returns the open result set without closing it, so the caller must close it. useDefultEmpty
     * is captured by the subclass and applied each time getObject is called.
     */
    public ResultSetExd scroll(DbConnection c, String prefixSelext, String postfixSelect, boolean useDefultEmpty,String where) throws Exception {
        StringBuilder bsqdl = new StringBuilder(kolumnsSel.size() * 16 + prefixSelext.length() + where.length() + postfixSelect.length() + 32 );
        bsqdl.append("select ").append(prefixSelext).append(" ");
        generateSelectQueryWithAppendTo(tableName,bsqdl);
        bsqdl.append(" from ").append(tableName).append(" ").append(where).append(" ").append(postfixSelect);

        // wraps the result so that each row is mapped to an object on demand
        ResultSetExd res = new ResultSetExd(c.executeQuerySelectExd(bsqdl.toString())){
            // Maps whichever row the cursor is on when called. Any mapping exception is wrapped in
            // DbSelectException to fit that method's throws clause.
            @Override
            public Object getObject() throws DbSelectException {
                try{
                return getObjectFromResultSetNumericIndex(this,useDefultEmpty,0);
                }catch(Exception e){
                    throw new DbSelectException(e);
                }
            }
        };
        return res;
    }

    public Integer generateIdInteger(DbConnection c, String generatorOrSequenceName) throws Exception {
        Integer ret = 0;

        return ret;
    }

    public Long generateIdLong(DbConnection c, String generatorOrSequenceName) throws Exception {
        Long ret = 0L;

        return ret;
    }

    /**
     * Writes every kolumnsIns column, including null values, in list order. For fields id and name
     * with id 0 and name "a", the column part is "(id,name)" and the values are SqlQuery's text
     * for null, then for "a". With no insert columns it returns an empty builder.
     */
    public StringBuilder generateInsertQuery(Object value) throws Exception {
        StringBuilder tmp = new StringBuilder(16);
        StringBuilder bsqld = new StringBuilder(kolumns.size() * 16 + 32);

        if (kolumnsIns.size() > 0) {

            bsqld.append("insert into ").append(tableName).append(" (");
            Field fl = kolumnsIns.get(0);
            // The first value is read here but written only after the column list, so the same
            // field feeds both the first column name and the first value.
            Object vvalue = fl.get(value);
            bsqld.append(fl.getName());
            for (int i = 1; i < kolumnsIns.size(); i++) {
                bsqld.append(",").append(kolumnsIns.get(i).getName());
            }
            bsqld.append(") values (");
            // a zero numeric primary key is written as null
            if(primaryKeys.contains(fl) && vvalue != null){
                // The casts hold for primitive fields too, because Field.get returns int and long
                // values boxed.
                if (fl.getType().equals(int.class) || fl.getType().equals(Integer.class)) {
                    if(((Integer)vvalue).intValue() == 0)
                        vvalue = null;
                }else if (fl.getType().equals(long.class) || fl.getType().equals(Long.class)) {
                    if(((Long)vvalue).longValue() == 0L)
                        vvalue = null;
                }
            }
            SqlQuery.getSqlStringForObjectWithAppendTo(vvalue, bsqld, tmp);
            // Each later value gets the same zero-to-null rule for key fields before it is
            // formatted.
            for (int i = 1; i < kolumnsIns.size(); i++) {
                fl = kolumnsIns.get(i);
                vvalue = fl.get(value);
                if(primaryKeys.contains(fl) && vvalue != null){
                    if (fl.getType().equals(int.class) || fl.getType().equals(Integer.class)) {
                        if(((Integer)vvalue).intValue() == 0)
                            vvalue = null;
                    }else if (fl.getType().equals(long.class) || fl.getType().equals(Long.class)) {
                        if(((Long)vvalue).longValue() == 0L)
                            vvalue = null;
                    }
                }
                bsqld.append(",");
                SqlQuery.getSqlStringForObjectWithAppendTo(vvalue, bsqld,tmp);
            }
            bsqld.append(")");
            return bsqld;
        }
        return bsqld;
    }

    /**
     * Skips every column whose value is null, with a zero int or long key counted as null. Fields
     * id, name and age holding 0, null and 5 give "insert into T (age) values (" plus the text for
     * 5 plus ")". If every value is null, both parentheses stay empty.
     */
    public StringBuilder generateInsertQuery2(Object value) throws Exception {
        StringBuilder tmp = new StringBuilder(16);
        StringBuilder bsqld = new StringBuilder(kolumns.size() * 16 + 32);

        if (kolumnsIns.size() > 0) {

            bsqld.append("insert into ").append(tableName).append(" (");
            // only columns with a non-null value are inserted; find the first one
            int ii=0;
            Object vvalue;
            Field fl;
            // Finds ii, the first column with a non-null value. If there is none, the loop leaves
            // ii equal to the list size and later loops do nothing. The outer size check
            // guarantees the first get is valid.
            do{
                fl = kolumnsIns.get(ii);
                vvalue = fl.get(value);
                if(primaryKeys.contains(fl) && vvalue != null){
                    if (fl.getType().equals(int.class) || fl.getType().equals(Integer.class)) {
                        if(((Integer)vvalue).intValue() == 0)
                            vvalue = null;
                    }else if (fl.getType().equals(long.class) || fl.getType().equals(Long.class)) {
                        if(((Long)vvalue).longValue() == 0L)
                            vvalue = null;
                    }
                }
                if(vvalue != null){
                    bsqld.append(fl.getName());
                    break;
                }
                ii++;
            }while(ii < kolumnsIns.size() );
            // Columns after ii are added only when their value is non-null, and the values loop
            // below applies the identical test, so names and values stay paired.
            for (int i = ii+1; i < kolumnsIns.size(); i++) {
                fl = kolumnsIns.get(i);
                vvalue = fl.get(value);
                if(primaryKeys.contains(fl) && vvalue != null){
                    if (fl.getType().equals(int.class) || fl.getType().equals(Integer.class)) {
                        if(((Integer)vvalue).intValue() == 0)
                            vvalue = null;
                    }else if (fl.getType().equals(long.class) || fl.getType().equals(Long.class)) {
                        if(((Long)vvalue).longValue() == 0L)
                            vvalue = null;
                    }
                }
                if(vvalue != null)
                bsqld.append(",").append(kolumnsIns.get(i).getName());
            }
            bsqld.append(") values (");
            // Re-reads the field at ii because fl and vvalue were overwritten by the previous
            // loop; the bounds check covers the all-null case.
            if(ii < kolumnsIns.size())
            {
                fl = kolumnsIns.get(ii);
                vvalue = fl.get(value);
                if(primaryKeys.contains(fl) && vvalue != null){
                    if (fl.getType().equals(int.class) || fl.getType().equals(Integer.class)) {
                        if(((Integer)vvalue).intValue() == 0)
                            vvalue = null;
                    }else if (fl.getType().equals(long.class) || fl.getType().equals(Long.class)) {
                        if(((Long)vvalue).longValue() == 0L)
                            vvalue = null;
                    }
                }
                if(vvalue != null)
                SqlQuery.getSqlStringForObjectWithAppendTo(vvalue, bsqld, tmp);
            }
            for (int i = ii+1; i < kolumnsIns.size(); i++) {
                fl = kolumnsIns.get(i);
                vvalue = fl.get(value);
                if(primaryKeys.contains(fl) && vvalue != null){
                    if (fl.getType().equals(int.class) || fl.getType().equals(Integer.class)) {
                        if(((Integer)vvalue).intValue() == 0)
                            vvalue = null;
                    }else if (fl.getType().equals(long.class) || fl.getType().equals(Long.class)) {
                        if(((Long)vvalue).longValue() == 0L)
                            vvalue = null;
                    }
                }
                if(vvalue != null){
                    bsqld.append(",");
                    SqlQuery.getSqlStringForObjectWithAppendTo(vvalue, bsqld,tmp);
                }
            }
            bsqld.append(")");
            return bsqld;
        }
        return bsqld;
    }

    /**
     * Builds "update T set ... where key=..." from the non-null kolumnsUpd entries. It returns an
     * empty builder when there is no primary key or no updatable column. Key values of zero are
     * matched with "is null", as in insert.
     */
    public StringBuilder generateUpdateQuery(Object value,String addWhere) throws Exception {
        StringBuilder tmp = new StringBuilder(16);
        StringBuilder bsqld = new StringBuilder(primaryKeys.size() * 16 +kolumnsUpd.size() * 16 + 32);
        if(primaryKeys.size()>0){
            // Skips the null placeholders to find the first included column, so the comma logic
            // below can prefix every later assignment with ",".
            int sti=0;
            while(sti < kolumnsUpd.size() && kolumnsUpd.get(sti) == null ) sti++;
            if(sti < kolumnsUpd.size() ){
                
            
            bsqld.append("update ").append(tableName).append(" set ");
            // With an update expression, ToolUtilsHelper.fastReplaceAll receives the expression,
            // the token "value" and the field's formatted value, and its result is written in
            // place of the plain column=value pair.
            if(kolumnsUpdExp.get(sti) != null){
                String exp = ToolUtilsHelper.fastReplaceAll(kolumnsUpdExp.get(sti),"value"
                                                   ,SqlQuery.getSqlStringForObject(kolumnsUpd.get(sti).get(value)));
                bsqld.append(exp);
            }else{
                bsqld.append(kolumnsUpd.get(sti).getName()).append("=");
                SqlQuery.getSqlStringForObjectWithAppendTo(kolumnsUpd.get(sti).get(value), bsqld,tmp);
            }
            sti++;
            for (; sti < kolumnsUpd.size(); sti++) {
                if(kolumnsUpd.get(sti) != null){
                    if(kolumnsUpdExp.get(sti) != null){
                        String exp = ToolUtilsHelper.fastReplaceAll(kolumnsUpdExp.get(sti),"value"
                                                           ,SqlQuery.getSqlStringForObject(kolumnsUpd.get(sti).get(value)));
                        bsqld.append(",").append(exp);
                    }else{
                        bsqld.append(",").append(kolumnsUpd.get(sti).getName()).append("=");
                        SqlQuery.getSqlStringForObjectWithAppendTo(kolumnsUpd.get(sti).get(value), bsqld,tmp);
                    }
                }
            }
            bsqld.append(" where ");
            // The where clause uses every primary key in list order, with the current field values
            // of the object itself.
            Field fl = primaryKeys.get(0);
            Object vvalue = fl.get(value);
            if(vvalue != null){
                if (fl.getType().equals(int.class) || fl.getType().equals(Integer.class)) {
                    if(((Integer)vvalue).intValue() == 0)
                        vvalue = null;
                }else if (fl.getType().equals(long.class) || fl.getType().equals(Long.class)) {
                    if(((Long)vvalue).longValue() == 0L)
                        vvalue = null;
                }
            }
            if(vvalue == null){
                bsqld.append(fl.getName()).append(" is null ");
            }else{
                bsqld.append(fl.getName()).append(" = ")
                     .append(SqlQuery.getSqlStringForObject(vvalue));
            }
            for (int i = 1; i < primaryKeys.size(); i++) {
                fl = primaryKeys.get(i);
                vvalue = fl.get(value);
                if(vvalue != null){
                    if (fl.getType().equals(int.class) || fl.getType().equals(Integer.class)) {
                        if(((Integer)vvalue).intValue() == 0)
                            vvalue = null;
                    }else if (fl.getType().equals(long.class) || fl.getType().equals(Long.class)) {
                        if(((Long)vvalue).longValue() == 0L)
                            vvalue = null;
                    }
                }
                if(vvalue == null){
                    bsqld.append(" and ").append(fl.getName()).append(" is null ");
                }else{
                    bsqld.append(" and ").append(fl.getName());
                    bsqld.append(" = ");
                    SqlQuery.getSqlStringForObjectWithAppendTo(vvalue, bsqld,tmp);
                }
            }
            // Unlike loadObjectFull, addWhere is joined with " and " here, so it must not start
            // with a connector.
            if(addWhere != null){
               bsqld.append(" and ").append(addWhere);
            }
            }
        }
        return bsqld;
    }



    /**
     * Updates only the kolumnsUpd field whose name equals kolumn. Key fields and fields excluded
     * from update are not in kolumnsUpd, so naming one produces an empty builder. A match calls
     * primaryKeys.get(0), so the class needs at least one primary key.
     */
    public StringBuilder generateUpdateSingleColumnQuery(String kolumn,Object value,String addWhere) throws Exception {
        StringBuilder tmp = new StringBuilder(16);
        StringBuilder bsqld = new StringBuilder(primaryKeys.size() * 16 + 64);
        Field fl;
        Object vvalue;
        for (int i = 0; i < kolumnsUpd.size(); i++) {
            fl = kolumnsUpd.get(i);
            // Null slots are placeholders for fields excluded from update and never match.
            if(fl == null) continue;
            if(!fl.getName().equals(kolumn)) continue;
            bsqld.append("update ").append(tableName).append(" set ");
            // An update expression is used here as in generateUpdateQuery, fed with this field's
            // formatted value.
            if(kolumnsUpdExp.get(i) != null){
                String exp = ToolUtilsHelper.fastReplaceAll(kolumnsUpdExp.get(i),"value"
                                                   ,SqlQuery.getSqlStringForObject(kolumnsUpd.get(i).get(value)));
                bsqld.append(exp);
            }else{
                bsqld.append(kolumnsUpd.get(i).getName()).append("=");
                SqlQuery.getSqlStringForObjectWithAppendTo(kolumnsUpd.get(i).get(value), bsqld,tmp);
            }
            bsqld.append(" where ");
            fl = primaryKeys.get(0);
            vvalue = fl.get(value);
            if(vvalue != null){
                if (fl.getType().equals(int.class) || fl.getType().equals(Integer.class)) {
                    if(((Integer)vvalue).intValue() == 0)
                        vvalue = null;
                }else if (fl.getType().equals(long.class) || fl.getType().equals(Long.class)) {
                    if(((Long)vvalue).longValue() == 0L)
                        vvalue = null;
                }
            }
            if(vvalue == null){
                bsqld.append(fl.getName()).append(" is null ");
            }else{
                bsqld.append(fl.getName()).append(" = ");
                SqlQuery.getSqlStringForObjectWithAppendTo(vvalue, bsqld,tmp);
            }
            for (int j = 1; j < primaryKeys.size(); j++) {
                fl = primaryKeys.get(j);
                vvalue = fl.get(value);
                if(vvalue != null){
                    if (fl.getType().equals(int.class) || fl.getType().equals(Integer.class)) {
                        if(((Integer)vvalue).intValue() == 0)
                            vvalue = null;
                    }else if (fl.getType().equals(long.class) || fl.getType().equals(Long.class)) {
                        if(((Long)vvalue).longValue() == 0L)
                            vvalue = null;
                    }
                }
                if(vvalue == null){
                    bsqld.append(" and ").append(fl.getName()).append(" is null ");
                }else{
                    bsqld.append(" and ").append(fl.getName());
                    bsqld.append(" = ");
                    SqlQuery.getSqlStringForObjectWithAppendTo(vvalue, bsqld,tmp);
                }
            }
            if(addWhere != null){
               bsqld.append(" and ").append(addWhere);
            }
        }
        return bsqld;
    }


    /**
     * Matches the row on every primary key, writing a zero int or long key as "is null". Without
     * primary keys the returned builder is empty.
     */
    public StringBuilder generateDeleteQuery(Object value,String addWhere) throws Exception {
        StringBuilder tmp = new StringBuilder(16);
        StringBuilder bsqld = new StringBuilder(primaryKeys.size() *16 + 32);
        if(primaryKeys.size()>0){
            bsqld.append("delete from ").append(tableName).append(" where ");
            Field fl = primaryKeys.get(0);
            Object vvalue = fl.get(value);
            if(vvalue != null){
                if (fl.getType().equals(int.class) || fl.getType().equals(Integer.class)) {
                    if(((Integer)vvalue).intValue() == 0)
                        vvalue = null;
                }else if (fl.getType().equals(long.class) || fl.getType().equals(Long.class)) {
                    if(((Long)vvalue).longValue() == 0L)
                        vvalue = null;
                }
            }
            if(vvalue == null){
                bsqld.append(fl.getName()).append(" is null ");
            }else{
                bsqld.append(fl.getName()).append(" = ");
                SqlQuery.getSqlStringForObjectWithAppendTo(vvalue, bsqld, tmp);
            }
            for(int i=1;i < primaryKeys.size();i++){
                fl = primaryKeys.get(i);
                vvalue = fl.get(value);
                if(vvalue != null){
                    if (fl.getType().equals(int.class) || fl.getType().equals(Integer.class)) {
                        if(((Integer)vvalue).intValue() == 0)
                            vvalue = null;
                    }else if (fl.getType().equals(long.class) || fl.getType().equals(Long.class)) {
                        if(((Long)vvalue).longValue() == 0L)
                            vvalue = null;
                    }
                }
                if(vvalue == null){
                    bsqld.append(" and ").append(fl.getName()).append(" is null ");
                }else{
                    bsqld.append(" and ").append(fl.getName()).append(" = ");
                    SqlQuery.getSqlStringForObjectWithAppendTo(vvalue, bsqld, tmp);
                }
            }
            // addWhere is joined with " and ", so it narrows the key match rather than replacing
            // it.
            if(addWhere != null){
               bsqld.append(" and ").append(addWhere);
            }
            return bsqld;
        }
        return bsqld;
    }


    /**
     * Optionally assigns generated keys to the object, then inserts every insert column through
     * generateInsertQuery. Keys are assigned on the object itself, so the caller sees them after
     * the call.
     */
    public void save(DbConnection c,Object value) throws Exception{
        if(useGeneratorOnInsert){
            // k indexes generatorNames and primaryKeys together; this relies on init adding
            // exactly one generator entry per key field.
            for(int k=0;k<generatorNames.size();k++){
                if(generatorNames.get(k) != null){
                    Field kol = primaryKeys.get(k);
                    // Always mode overwrites the key even when the object already has one.
                    if(useGeneratorAllwaysOnInsert){
                        if (kol.getType().equals(int.class) || kol.getType().equals(Integer.class)) {
                            kol.set(value, generateIdInteger(c, generatorNames.get(k)));
                        }else if (kol.getType().equals(long.class) || kol.getType().equals(Long.class)) {
                            kol.set(value, generateIdLong(c, generatorNames.get(k)));
                        }
                    }else{
                        // Otherwise a key is generated only when it is null or 0. A primitive
                        // field reads back boxed and never null, so only the zero test applies to
                        // it.
                        if (kol.getType().equals(int.class) || kol.getType().equals(Integer.class)) {
                            if(kol.get(value) == null){
                                kol.set(value, generateIdInteger(c, generatorNames.get(k)));
                            }else if(((Integer)kol.get(value)).intValue() == 0){
                                kol.set(value, generateIdInteger(c, generatorNames.get(k)));
                            }
                        }else if (kol.getType().equals(long.class) || kol.getType().equals(Long.class)) {
                            if(kol.get(value) == null){
                                kol.set(value, generateIdLong(c, generatorNames.get(k)));
                            }else if(((Long)kol.get(value)).longValue() == 0){
                                kol.set(value, generateIdLong(c, generatorNames.get(k)));
                            }
                        }
                    }
                }
            }
        }
        // Runs after key assignment, so any generated key is part of the inserted values.
        c.executeNonQueryInsert(generateInsertQuery(value).toString());
    }

    /**
     * Same key step as save, but the insert comes from generateInsertQuery2, which leaves out null
     * columns.
     */
    public void save2(DbConnection c,Object value) throws Exception{
        if(useGeneratorOnInsert){
            for(int k=0;k<generatorNames.size();k++){
                if(generatorNames.get(k) != null){
                    Field kol = primaryKeys.get(k);
                    if(useGeneratorAllwaysOnInsert){
                        if (kol.getType().equals(int.class) || kol.getType().equals(Integer.class)) {
                            kol.set(value, generateIdInteger(c, generatorNames.get(k)));
                        }else if (kol.getType().equals(long.class) || kol.getType().equals(Long.class)) {
                            kol.set(value, generateIdLong(c, generatorNames.get(k)));
                        }
                    }else{
                        if (kol.getType().equals(int.class) || kol.getType().equals(Integer.class)) {
                            if(kol.get(value) == null){
                                kol.set(value, generateIdInteger(c, generatorNames.get(k)));
                            }else if(((Integer)kol.get(value)).intValue() == 0){
                                kol.set(value, generateIdInteger(c, generatorNames.get(k)));
                            }
                        }else if (kol.getType().equals(long.class) || kol.getType().equals(Long.class)) {
                            if(kol.get(value) == null){
                                kol.set(value, generateIdLong(c, generatorNames.get(k)));
                            }else if(((Long)kol.get(value)).longValue() == 0){
                                kol.set(value, generateIdLong(c, generatorNames.get(k)));
                            }
                        }
                    }
                }
            }
        }
        c.executeNonQueryInsert(generateInsertQuery2(value).toString());
    }



    /**
     * Same key step as save2. The insert goes through executeNonQueryInsert2, and the returned
     * array is then used to set keys that have a generatedIndexSequence.
     */
    public void save3(DbConnection c,Object value) throws Exception{
        if(useGeneratorOnInsert){
            for(int k=0;k<generatorNames.size();k++){
                if(generatorNames.get(k) != null){
                    Field kol = primaryKeys.get(k);
                    if(useGeneratorAllwaysOnInsert){
                        if (kol.getType().equals(int.class) || kol.getType().equals(Integer.class)) {
                            kol.set(value, generateIdInteger(c, generatorNames.get(k)));
                        }else if (kol.getType().equals(long.class) || kol.getType().equals(Long.class)) {
                            kol.set(value, generateIdLong(c, generatorNames.get(k)));
                        }
                    }else{
                        if (kol.getType().equals(int.class) || kol.getType().equals(Integer.class)) {
                            if(kol.get(value) == null){
                                kol.set(value, generateIdInteger(c, generatorNames.get(k)));
                            }else if(((Integer)kol.get(value)).intValue() == 0){
                                kol.set(value, generateIdInteger(c, generatorNames.get(k)));
                            }
                        }else if (kol.getType().equals(long.class) || kol.getType().equals(Long.class)) {
                            if(kol.get(value) == null){
                                kol.set(value, generateIdLong(c, generatorNames.get(k)));
                            }else if(((Long)kol.get(value)).longValue() == 0){
                                kol.set(value, generateIdLong(c, generatorNames.get(k)));
                            }
                        }
                    }
                }
            }
        }
        // A null return means no values came back, and the key fields keep what the generator step
        // set.
        Object[] ret = c.executeNonQueryInsert2(generateInsertQuery2(value).toString());
        if(ret != null){
            // copy the keys returned by the database back into the object
            for(int k=0;k<generatorIndexes.size();k++){
                if(generatorIndexes.get(k) != null){
                    Field kol = primaryKeys.get(k);
                    if (kol.getType().equals(int.class) || kol.getType().equals(Integer.class)) {
                        // generatorIndexes is 1-based, so an index of 2 reads ret[1]; TypeConv
                        // converts that value to the field's Integer or Long type.
                        kol.set(value, TypeConv.getInteger(ret[generatorIndexes.get(k) - 1]));
                    }else if (kol.getType().equals(long.class) || kol.getType().equals(Long.class)) {
                        kol.set(value, TypeConv.getLong(ret[generatorIndexes.get(k) - 1]));
                    }
                }
            }
        }
    }


    /**
     * The key-assignment step of save on its own, without any insert, using the same flag and
     * null-or-zero rules.
     */
    public void generatePrimaryKeys(DbConnection c,Object value) throws Exception{
        if(useGeneratorOnInsert){
            for(int k=0;k<generatorNames.size();k++){
                if(generatorNames.get(k) != null){
                    Field kol = primaryKeys.get(k);
                    if(useGeneratorAllwaysOnInsert){
                        if (kol.getType().equals(int.class) || kol.getType().equals(Integer.class)) {
                            kol.set(value, generateIdInteger(c, generatorNames.get(k)));
                        }else if (kol.getType().equals(long.class) || kol.getType().equals(Long.class)) {
                            kol.set(value, generateIdLong(c, generatorNames.get(k)));
                        }
                    }else{
                        if (kol.getType().equals(int.class) || kol.getType().equals(Integer.class)) {
                            if(kol.get(value) == null){
                                kol.set(value, generateIdInteger(c, generatorNames.get(k)));
                            }else if(((Integer)kol.get(value)).intValue() == 0){
                                kol.set(value, generateIdInteger(c, generatorNames.get(k)));
                            }
                        }else if (kol.getType().equals(long.class) || kol.getType().equals(Long.class)) {
                            if(kol.get(value) == null){
                                kol.set(value, generateIdLong(c, generatorNames.get(k)));
                            }else if(((Long)kol.get(value)).longValue() == 0){
                                kol.set(value, generateIdLong(c, generatorNames.get(k)));
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * No key generation; the object's key fields are inserted as they are, with a zero int or long
     * key written as null.
     */
    public void saveWithOutPK(DbConnection c,Object value) throws Exception{
        c.executeNonQueryInsert(generateInsertQuery(value).toString());
    }

    /**
     * Like saveWithOutPK but built with generateInsertQuery2, so null columns are left out of the
     * insert.
     */
    public void saveWithOutPK2(DbConnection c,Object value) throws Exception{
        c.executeNonQueryInsert(generateInsertQuery2(value).toString());
    }

    /**
     * postFix is appended after the insert text and the whole statement runs as a query, so it can
     * return a row; the result is what getUniqueResult yields for it.
     */
    public Object[] saveWithOutPKWAsSelect(DbConnection c,StringBuilder postFix,Object value) throws Exception{
        return c.executeQuerySelectExd(generateInsertQuery(value).append(" ").append(postFix).toString() ).getUniqueResult(); 
    }

    /**
     * Same as saveWithOutPKWAsSelect but the insert leaves out null columns.
     */
    public Object[] saveWithOutPKWAsSelect2(DbConnection c,StringBuilder postFix,Object value) throws Exception{
        return c.executeQuerySelectExd(generateInsertQuery2(value).append(" ").append(postFix).toString() ).getUniqueResult();
    }


    /**
     * Updates every included non-key column of the row matched by the object's primary keys.
     */
    public void update(DbConnection c, Object value) throws Exception {
        c.executeNonQueryUpdate(generateUpdateQuery(value, null).toString());
    }

    /**
     * Only the named column is set, with the value taken from the object's field of that name.
     */
    public void updateColumn(DbConnection c, String kolumnName,Object value) throws Exception {
        c.executeNonQueryUpdate(generateUpdateSingleColumnQuery(kolumnName,value, null).toString());
    }


    /**
     * addWhere further narrows the key match, joined with " and ".
     */
    public void updateColumn(DbConnection c, String kolumnName,Object value,String addWhere) throws Exception {
        c.executeNonQueryUpdate(generateUpdateSingleColumnQuery(kolumnName,value, addWhere).toString());
    }


    /**
     * addWhere is joined with " and " after the key conditions.
     */
    public void update(DbConnection c,Object value,String addWhere) throws Exception {
        c.executeNonQueryUpdate(generateUpdateQuery(value,addWhere).toString());
    }

    /**
     * Deletes the row matched by the object's primary key values.
     */
    public void delete(DbConnection c,Object value) throws Exception {
        c.executeNonQueryDelete(generateDeleteQuery(value,null).toString());
    }

    /**
     * The key conditions stay in place and addWhere only narrows them.
     */
    public void deleteWhere(DbConnection c,Object value,String addWhere) throws Exception {
        c.executeNonQueryDelete(generateDeleteQuery(value,addWhere).toString());
    }

    /**
     * Updates when every int or long key is non-null and non-zero, otherwise inserts through save.
     * Keys of other types never affect the choice, and with no primary keys the flag stays true,
     * so update is chosen.
     */
    public void saveOrUpdate(DbConnection c,Object value) throws Exception{
        boolean hasSettedPK = true;
        // Stops at the first unset key, so one zero key in a composite key is enough to choose
        // insert.
        for(Field kol:primaryKeys){
            if (kol.getType().equals(int.class) || kol.getType().equals(Integer.class)) {
                if(kol.get(value) == null){
                    hasSettedPK = false;
                    break;
                }else if(((Integer)kol.get(value)).intValue() == 0){
                    hasSettedPK = false;
                    break;
                }
            }else if (kol.getType().equals(long.class) || kol.getType().equals(Long.class)) {
                if(kol.get(value) == null){
                    hasSettedPK = false;
                    break;
                }else if(((Long)kol.get(value)).longValue() == 0){
                    hasSettedPK = false;
                    break;
                }
            }
        }
        if(hasSettedPK){
            update(c,value);
        }else{
            save(c,value);
        }
    }


    public boolean isUseGeneratorAllwaysOnInsert() {
        return useGeneratorAllwaysOnInsert;
    }

    public boolean isUseGeneratorOnInsert() {
        return useGeneratorOnInsert;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * These getters return the internal lists themselves, not copies, so changing a returned list
     * changes the statements this instance builds afterwards.
     */
    public ArrayList<Field> getKolumns() {
        return kolumns;
    }

    public ArrayList<Field> getKolumnsSel() {
        return kolumnsSel;
    }

    public ArrayList<String> getGeneratorNames() {
        return generatorNames;
    }

    public Class getKlasa() {
        return klasa;
    }

    public ArrayList<Field> getPrimaryKeys() {
        return primaryKeys;
    }

    public ArrayList getKolumnsIns() {
        return kolumnsIns;
    }

    public ArrayList getKolumnsUpd() {
        return kolumnsUpd;
    }
    public ArrayList getKolumnsUpdExp() {
        return kolumnsUpdExp;
    }
    /**
     * The flags are read at call time, so a change applies from the next save, save2, save3 or
     * generatePrimaryKeys call.
     */
    public void setUseGeneratorOnInsert(boolean useGeneratorOnInsert) {
        this.useGeneratorOnInsert = useGeneratorOnInsert;
    }
    public void setUseGeneratorAllwaysOnInsert(boolean useGeneratorAllwaysOnInsert) {
        this.useGeneratorAllwaysOnInsert = useGeneratorAllwaysOnInsert;
    }

}
