/*
 * Translates between Java classes and java.sql.Types codes in both directions, and reads one
 * column value from a ResultSetExd as a boxed Java object chosen by the column's SQL type. The two
 * lookup methods share no state. ResultSetExd.getObject calls getJavaValueFromResultSetExd for
 * each column, passing the type code from the result set metadata. The timeStamp2Date flag keeps
 * both SQL-to-Java paths in step: when true, TIMESTAMP columns come back as java.util.Date instead
 * of java.sql.Timestamp.
 */
package com.al.dbaccess;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public class Java2Sql 
{
/**
 * Matching uses equals on the Class, so only the exact class hits a branch. A subclass, a
 * primitive class, a null argument or any type not listed falls through to VARCHAR; for example
 * Integer.class gives INTEGER but int.class gives VARCHAR.
 */
static public int getMapJavaTypeToSqlType(Class javaType)
    {
    if(javaType ==null) return Types.VARCHAR;
    if (javaType.equals(Byte.class)) return Types.TINYINT;
    if (javaType.equals(Short.class)) return Types.SMALLINT;
    if (javaType.equals(Float.class)) return Types.FLOAT;
    if (javaType.equals(Double.class)) return Types.DOUBLE;
    if (javaType.equals(Integer.class)) return Types.INTEGER;
    if (javaType.equals(Long.class)) return Types.BIGINT;
    if (javaType.equals(BigDecimal.class)) return Types.DECIMAL;
    if (javaType.equals(String.class)) return Types.VARCHAR;
    
    // Exact-class matching matters here because java.sql.Date and Timestamp both extend
    // java.util.Date; plain java.util.Date goes to TIMESTAMP, which holds both date and time of
    // day.
    if (javaType.equals(Date.class)) return Types.TIMESTAMP;
    if (javaType.equals(java.sql.Date.class)) return Types.DATE;
    if (javaType.equals(Timestamp.class)) return Types.TIMESTAMP;
    if (javaType.equals(Time.class)) return Types.TIME;

    
    return Types.VARCHAR;
    }
/**
 * Returns null for any code without a case, for example BOOLEAN or BLOB, so callers must handle a
 * null class. NUMERIC and DECIMAL both give BigDecimal, and CHAR, VARCHAR and LONGVARCHAR all give
 * String.
 */
static public Class getMapSqlTypeToJavaType(int typ,boolean timeStamp2Date)
    {
    Class typjava=null;
    switch(typ)
        {
        case Types.TINYINT: typjava=Byte.class;break;
        case Types.SMALLINT: typjava=Short.class;break;
        // JDBC's FLOAT is double precision, so it is read as a double.
        case Types.FLOAT: typjava=Double.class;break;
        case Types.DOUBLE: typjava=Double.class;break;
        case Types.INTEGER: typjava=Integer.class;break;
        case Types.BIGINT: typjava=Long.class;break;
        case Types.NUMERIC: typjava=BigDecimal.class;break;
        case Types.VARCHAR: typjava=String.class;break;
        case Types.DECIMAL: typjava=BigDecimal.class;break;

        
        case Types.DATE: typjava=java.sql.Date.class;break;
        case Types.CHAR: typjava=String.class;break;

        
        
        case Types.TIMESTAMP: 
            {
            if(timeStamp2Date) typjava=Date.class;else typjava=Timestamp.class;break;
            }
            
        case Types.TIME: typjava=Time.class;break;
        case Types.LONGVARCHAR: typjava=String.class;break;
        }
    
    return typjava;
    }
/**
 * resultsetcolumn is 1-based, as in JDBC. A code with no case leaves ret null without reading the
 * column; otherwise a non-null result has the class that getMapSqlTypeToJavaType gives for the
 * same typ and flag.
 */
static public Object getJavaValueFromResultSetExd(ResultSetExd res,int typ,int resultsetcolumn,boolean timeStamp2Date) throws DbSelectException
    {
    Object ret=null;
    switch(typ)
        {
        // Primitive getters return 0 for SQL NULL; res.wasNull() below turns those back into null.
        case Types.TINYINT: 
            {
            byte byteVal=res.getByte(resultsetcolumn);
            ret=byteVal;
            break;
            }
        case Types.SMALLINT: 
            {
            short shortVal=res.getShort(resultsetcolumn);
            ret=shortVal;
            break;
            }
        case Types.FLOAT: 
           {
            double floatVal=res.getDouble(resultsetcolumn);
            ret=floatVal;
            break;
            }
        case Types.DOUBLE:
            {
            double doubleVal=res.getDouble(resultsetcolumn);
            ret=doubleVal;
            break;
            }
        case Types.INTEGER:
            {
            int intVal=res.getInt(resultsetcolumn);
            ret=intVal;
            break;
            }
        case Types.BIGINT: 
            {
            long longVal=res.getLong(resultsetcolumn);
            ret=longVal;
            break;
            }
        case Types.NUMERIC:
            {
            BigDecimal numericVal=res.getBigDecimal(resultsetcolumn);
            ret=numericVal;
            break;
            }
        case Types.VARCHAR:
            {
            String varcharVal=res.getString(resultsetcolumn);
            ret=varcharVal;
            break;
            }
        case Types.DECIMAL: 
            {
            BigDecimal decimalVal=res.getBigDecimal(resultsetcolumn);
            ret=decimalVal;
            break;
            }
        case Types.DATE: {
            java.sql.Date sqlDateVal=res.getDate(resultsetcolumn);
            ret=sqlDateVal;
            break;
            }
        case Types.CHAR: 
            {
            String charVal=res.getString(resultsetcolumn);
            ret=charVal;
            break;
            }
            
        case Types.TIMESTAMP: 
            {
            if(timeStamp2Date) 
                {
                Date dateVal=res.getJavaDateFromSqlTimestamp(resultsetcolumn);
                ret=dateVal;
                } 
            else 
                {
                Timestamp timestampVal=res.getTimestamp(resultsetcolumn);
                ret=timestampVal;
                }
            break;
            }
        case Types.TIME: 
            {
            Time timeVal=res.getTime(resultsetcolumn);
            ret=timeVal;
            break;
            }
        case Types.LONGVARCHAR:
            {
            String stringVal=res.getString(resultsetcolumn);
            ret=stringVal;
            break;
            }
        }
    // wasNull reports only on the last read, so this check must stay directly after the switch.
    // Only Number is tested because the object getters already return null for SQL NULL, and a
    // stored 0 leaves wasNull false. Example: an INTEGER NULL reads as 0, boxes to Integer 0,
    // wasNull is true, and the method returns null.
    if(ret instanceof Number && res.wasNull()) ret=null;
    
    return ret;
    }


}
