/*
 * Wraps a JDBC ResultSetMetaData and exposes six of its lookups: column count, type, name, display
 * size, scale and precision. Any SQLException is rethrown as DbSelectException. ResultSetExd
 * builds one per wrapper and reads column count, names and type codes from it; indices are
 * 1-based, as in JDBC.
 */
package com.al.dbaccess;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ResultSetMetaDataExd
{
    /**
     * Set once by the constructor and never replaced afterwards.
     */
    ResultSetMetaData res=null;
    public ResultSetMetaDataExd(ResultSetMetaData _res)
        {
        this.res=_res;
        }

    public int getColumnCount()  throws DbSelectException
        {
        try 
            {
            return this.res.getColumnCount();
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }

    /**
     * Returns a java.sql.Types code; Java2Sql switches on this value to choose both the getter and
     * the Java class.
     */
    public int getColumnType(int i) throws DbSelectException 
        {
        try 
            {
            return this.res.getColumnType(i);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }

    public String getColumnName(int i) throws DbSelectException 
        {
        try 
            {
            return this.res.getColumnName(i);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }
        
    public int getColumnDisplaySize(int i) throws DbSelectException 
        {
        try 
            {
            return this.res.getColumnDisplaySize(i);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }

    public int getScale(int i) throws DbSelectException 
        {
        try 
            {
            return this.res.getScale(i);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }

    public int getPrecision(int i) throws DbSelectException 
        {
        try 
            {
            return this.res.getPrecision(i);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }


}
