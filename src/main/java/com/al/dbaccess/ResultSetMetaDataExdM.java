/*
 * Implements ResultSetMetaData from in-memory maps keyed by 1-based column index instead of a
 * driver. Only column count, name, label, type, display size, precision and scale are answered;
 * every other method throws SQLException("ASSERT"). No method here writes to the maps, so code in
 * the same package must fill the package-private fields before the object is read.
 */
package com.al.dbaccess;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.LinkedHashMap;

public class ResultSetMetaDataExdM implements ResultSetMetaData
{

    LinkedHashMap<String,Integer> mapName2Index=new LinkedHashMap<String,Integer>();
    /**
     * Defines the columns: getColumnCount returns this map's size, so indices should run 1..n
     * without gaps for loops such as those in ResultSetExd to reach every column.
     */
    LinkedHashMap<Integer,String> mapIndex2Name=new LinkedHashMap<Integer,String>();

    /**
     * Each per-column map is looked up by the same index. A missing entry makes get return null,
     * and unboxing that to int in the getters below throws NullPointerException.
     */
    LinkedHashMap<Integer,Integer> mapci2Type=new LinkedHashMap<Integer,Integer>();
    LinkedHashMap<Integer,Integer> mapci2DisplaySize=new LinkedHashMap<Integer,Integer>();
    LinkedHashMap<Integer,Integer> mapci2Precision=new LinkedHashMap<Integer,Integer>();
    LinkedHashMap<Integer,Integer> mapci2Scale=new LinkedHashMap<Integer,Integer>();



    @Override
    public int getColumnCount() 
        {
        return  mapIndex2Name.size();
        }

    @Override
    public int getColumnDisplaySize(int column) 
        {
        return mapci2DisplaySize.get(column);
        }

    @Override
    public String getColumnName(int column) 
        {
        return mapIndex2Name.get(column);
        }

    /**
     * Returns the column name, so label and name are always the same here.
     */
    @Override
    public String getColumnLabel(int column) 
        {
        return mapIndex2Name.get(column);
        }

    @Override
    public int getColumnType(int column) 
        {
        return mapci2Type.get(column);
        }

    @Override
    public int getPrecision(int column) 
        {
        return mapci2Precision.get(column);
        }

    @Override
    public int getScale(int column) 
        {
        return mapci2Scale.get(column);
        }
    
    
    
    
    
    /**
     * None of the methods from here on is backed by data. Count, type, name, display size, scale
     * and precision, which ResultSetMetaDataExd calls, are all answered above.
     */
    @Override
    public String getSchemaName(int column)  throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public String getTableName(int column) throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public boolean isAutoIncrement(int column) throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public boolean isCaseSensitive(int column)  throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public boolean isCurrency(int column)  throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public boolean isDefinitelyWritable(int column)  throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public boolean isWrapperFor(Class c)  throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public <T> T unwrap(java.lang.Class<T> face) throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public int isNullable(int column)  throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public boolean isReadOnly(int column)  throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public boolean isSearchable(int column) throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public boolean isSigned(int column)  throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public boolean isWritable(int column)  throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public String getCatalogName(int column)  throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    @Override
    public String getColumnClassName(int column)  throws SQLException
        {
        throw new SQLException("ASSERT");
        }
 
    @Override
    public String getColumnTypeName(int column)  throws SQLException
        {
        throw new SQLException("ASSERT");
        }

    
    
    
    
}
