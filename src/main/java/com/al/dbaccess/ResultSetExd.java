/*
 * Wraps one JDBC ResultSet, and optionally the Statement that produced it, turning every
 * SQLException into DbSelectException. Typed values are read through Java2Sql, which takes each
 * column's SQL type from the ResultSetMetaDataExd captured by the constructor and calls back into
 * this object's getters and wasNull. The list, set and map readers loop on next() until it returns
 * false, so they use up the cursor; the unique-result readers read at most one row and then call
 * close(). When next() reaches the end with auto-close on, it closes the Statement and marks the
 * wrapper closed, so a later close() does nothing. With auto-close disabled, the caller must call
 * close().
 */
package com.al.dbaccess;

import com.al.utils.HashMapExd;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public class ResultSetExd
{
    /**
     * Column metadata read once from the ResultSet given to the constructor; getObject and the row
     * readers take column types, count and names from here.
     */
    ResultSetMetaDataExd meta=null;
    ResultSet resultset=null;
    Statement statement=null;
    /**
     * When true, next() or getMoreResultSet() reaching the end closes the Statement at once;
     * disableAutoClose() turns this off.
     */
    boolean autoCloseStatementAfterEnd=true;
    /**
     * Stays true until a constructor accepts a ResultSet, and is set back to true only by the
     * auto-close paths; close() acts only while it is false.
     */
    boolean isClosed=true;
    /**
     * Passed to Java2Sql on every getObject call; true makes TIMESTAMP columns come back as
     * java.util.Date instead of Timestamp.
     */
    boolean timeStamp2Date=true;
    
   
    /**
     * The Statement is kept for closing at the end and for fetching further result sets; a failure
     * while reading the metadata is rethrown as DbSelectException.
     */
    public ResultSetExd(ResultSet _res,Statement _s,boolean _timeStamp2Date) throws DbSelectException
        {
        try 
            {
            timeStamp2Date=_timeStamp2Date;
            this.statement=_s;
            this.resultset=_res;
            this.isClosed=false;
            this.meta=new ResultSetMetaDataExd(this.resultset.getMetaData());
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        
        }   
    /**
     * Without a Statement, reaching the end only marks the wrapper closed and close() has nothing
     * to close. getMoreResultSet() calls the statement directly, so it needs a wrapper built with
     * one.
     */
    public ResultSetExd(ResultSet _res,boolean _timeStamp2Date) throws DbSelectException
        {
        try 
            {
            timeStamp2Date=_timeStamp2Date;
            this.statement=null;
            this.resultset=_res;
            this.isClosed=false;
            this.meta=new ResultSetMetaDataExd(this.resultset.getMetaData());
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        
        }   

    public ResultSetExd(ResultSet _res,Statement _s) throws DbSelectException
        {
        this(_res,_s,true);
        }       
    public ResultSetExd(ResultSet _res) throws DbSelectException
        {
        this(_res,true);
        }       
    /**
     * Shares the same ResultSet, Statement and metadata objects instead of copying them, so moving
     * either wrapper moves both. Only the flags are copied, and after that each wrapper tracks
     * isClosed on its own.
     */
    public ResultSetExd(ResultSetExd r) throws DbSelectException
        {
        this.meta=r.meta;
        this.resultset=r.resultset;
        this.statement=r.statement;
        this.autoCloseStatementAfterEnd=r.autoCloseStatementAfterEnd;
        this.isClosed=r.isClosed;
        this.timeStamp2Date=r.timeStamp2Date;
        }       
    
    public ResultSetMetaDataExd getMetaData()
        {
        return this.meta;
        }
    
    /**
     * Returns the driver's answer unchanged. On false with auto-close on, the Statement is closed
     * (under JDBC this also closes its ResultSet) and isClosed is set, so close() will skip it.
     */
    public boolean next()  throws DbSelectException
        {
        try 
            {
            boolean status=this.resultset.next();
            if(!status)
                {
                if(autoCloseStatementAfterEnd)
                    {
                    if(statement!=null) this.statement.close();
                    isClosed=true;
                    }
                }
            return status;
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }

    /**
     * Moves to the statement's next result through getMoreResults. On true, the wrapped ResultSet
     * is replaced by the statement's current one; on false, auto-close happens as in next().
     */
    public boolean getMoreResultSet() throws DbSelectException 
        {
        try 
            {
            boolean status=this.statement.getMoreResults();
            if(!status)
                {
                if(autoCloseStatementAfterEnd)
                    {
                    if(statement!=null) this.statement.close();
                    isClosed=true;
                    }
                }
            else
                {
                this.resultset=this.statement.getResultSet();
                }
            return status;
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        
        }

    /**
     * Closes only the Statement, and only while isClosed is false.
     */
    public void close() throws DbSelectException
        {
        try 
            {
            if(!isClosed){
            if(statement!=null) this.statement.close();
            }
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        
        }

    /**
     * Describes the most recent getter call on the wrapped ResultSet, so it must follow that read
     * directly; Java2Sql uses it to turn a 0 read from a NULL number back into null.
     */
    public boolean wasNull()  throws DbSelectException
        {
        try 
            {
            return this.resultset.wasNull();
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }

    /**
     * After this the caller must close: next() returning false leaves the Statement open until
     * close() is called.
     */
    public void disableAutoClose()
        {
        this.setAutoCloseStatementAfterEnd(false);
        }

    public boolean isAutoCloseStatementAfterEnd()
        {
        return autoCloseStatementAfterEnd;
        }

    public void setAutoCloseStatementAfterEnd(boolean autoCloseStatementAfterEnd)
        {
       this.autoCloseStatementAfterEnd=autoCloseStatementAfterEnd;
        }

    /**
     * col is 1-based. The SQL type from meta picks the getter. A type code Java2Sql has no case
     * for yields null without reading the column, and NULL numbers come back as null rather than
     * 0.
     */
    public Object getObject(int col) throws DbSelectException
        {
        return Java2Sql.getJavaValueFromResultSetExd(this, this.meta.getColumnType(col), col,this.timeStamp2Date);
        }
    
    /**
     * Reads column 1; the single-column collectors and getUniqueResultObject rely on this.
     */
    public Object getObject() throws DbSelectException
        {
        return getObject(1);
        }

    /**
     * Index i holds column i+1; with three columns, tab[0] is column 1 and tab[2] is column 3.
     * Reads only the current row and does not move the cursor.
     */
    public Object[] getRowAsObjectArray() throws DbSelectException
        {
        Object []tab=new Object[this.meta.getColumnCount()];
        for(int i=0;i<tab.length;i++)
            {
            tab[i]=getObject(i+1);
            }
        return tab;
        }
    /**
     * Keys are column names in column order. If two columns share a name, as when a join selects
     * two id columns, the later value replaces the earlier one and the key keeps the first
     * column's position, so the map has fewer entries than getColumnCount().
     */
    public LinkedHashMap getRowAsObjectMap() throws DbSelectException
        {
        LinkedHashMap map=new LinkedHashMap();
        int coln=this.meta.getColumnCount();
        for(int i=0;i<coln;i++)
            {
            map.put(this.meta.getColumnName(i+1), getObject(i+1));
            }
        return map;
        }
    /**
     * Reads from the current position to the end, so rows already passed with next() are left out,
     * and reaching the end closes the Statement when auto-close is on. An empty result gives an
     * empty list.
     */
    public ArrayList<Object []> getRowsAsList() throws DbSelectException
        {
        ArrayList ls=new ArrayList();
        while(next())
            {
            Object []tab=new Object[this.meta.getColumnCount()];
            for(int i=0;i<tab.length;i++)
                {
                tab[i]=getObject(i+1);
                }
            ls.add(tab);
        }
        return ls;
        }
    /**
     * A column enters the map when its value is non-null, or when includeNull is true. With
     * includeNull false, a row whose values are all null produces an empty map and is skipped, so
     * the list can be shorter than the row count. Duplicate column names collapse as in
     * getRowAsObjectMap.
     */
    public ArrayList<LinkedHashMap> getRowsAsListRowAsMap(boolean includeNull) throws DbSelectException
        {
        ArrayList ls=new ArrayList();
        while(next())
            {
            LinkedHashMap map=new LinkedHashMap();
            int metacoll=this.meta.getColumnCount();
            for(int i=0;i<metacoll;i++)
                {
                Object o=getObject(i+1);
                if(o==null && includeNull)
                    {
                    map.put(this.meta.getColumnName(i+1),o);
                    }
                else if(o!=null)
                    {
                    map.put(this.meta.getColumnName(i+1),o);
                    }
                }
            if(map.size()>0)
                {
                ls.add(map);
                }
            }
        return ls;
        }

    /**
     * Same filtering and row skipping as getRowsAsListRowAsMap, but each row is stored in a
     * HashMapExd.
     */
    public ArrayList<HashMapExd> getRowsAsListRowAsMapExd(boolean includeNull) throws DbSelectException
        {
        ArrayList ls=new ArrayList();
        while(next())
            {
            HashMapExd map=new HashMapExd();
            int metacoll=this.meta.getColumnCount();
            for(int i=0;i<metacoll;i++)
                {
                Object o=getObject(i+1);
                if(o==null && includeNull)
                    {
                    map.put(this.meta.getColumnName(i+1),o);
                    }
                else if(o!=null)
                    {
                    map.put(this.meta.getColumnName(i+1),o);
                    }
                }
            if(map.size()>0)
                {
                ls.add(map);
                }
            }
        return ls;
        }

    /**
     * One element per row, taken from column 1 only. Nulls are kept only when includeNull is true,
     * so the list matches the row count only then, or when no value is null.
     */
    public ArrayList getListOfObject(boolean includeNull) throws DbSelectException
        {
        ArrayList ls=new ArrayList();
        while(next())
            {
            Object o=this.getObject();
            if(o==null && includeNull)
                {
                ls.add(o);
                }
            else if(o!=null)
                {
                ls.add(o);
                }
            }
        return ls;
        }

    /**
     * Equal values collapse, so first-column values 1, 1, null give {1, null} with includeNull and
     * {1} without; at most one null is ever kept.
     */
    public HashSet getSetOfObject(boolean includeNull) throws DbSelectException
        {
        HashSet ls=new HashSet();
        while(next())
            {
            Object o=this.getObject();
            if(o==null && includeNull)
                {
                ls.add(o);
                }
            else if(o!=null)
                {
                ls.add(o);
                }
            }
        return ls;
        }

    /**
     * Each first-column value maps to itself. Order follows the first row in which each value
     * appears, and duplicates collapse as in a set.
     */
    public LinkedHashMap getMapOfObject(boolean includeNull) throws DbSelectException
        {
        LinkedHashMap ls=new LinkedHashMap();
        while(next())
            {
            Object o=this.getObject();
            if(o==null && includeNull)
                {
                ls.put(o,o);
                }
            else if(o!=null)
                {
                ls.put(o,o);
                }
            }
        return ls;
        }

    /**
     * key and val are 1-based column indices passed to getObject. Only the key is filtered for
     * null, so a value may be null. If a key repeats, the later row's value wins: rows (a,1),(a,2)
     * give {a=2}.
     */
    public LinkedHashMap getMapOfObject(boolean includeNull,int key,int val) throws DbSelectException
        {
        LinkedHashMap ls=new LinkedHashMap();
        while(next())
            {
            Object ok=this.getObject(key);
            Object ov=this.getObject(val);
            if(ok==null && includeNull)
                {
                ls.put(ok,ov);
                }
            else if(ok!=null)
                {
                ls.put(ok,ov);
                }
            }
        return ls;
        }

    /**
     * Reads at most the first row and ignores the rest. The finally block runs close() whether the
     * read succeeds or throws; with no rows and auto-close on, next() has already closed, so
     * close() skips. Returns null when there is no row.
     */
    public Object []getUniqueResult() throws DbSelectException
        {
        Object []row=null;
        try
            {
            if(next())
               row=getRowAsObjectArray();
            }
        finally
            {
            this.close();
            }
        return row;
        }

    /**
     * col is a 0-based index into the row array, unlike the 1-based getObject, and any col at or
     * past the column count gives null. With two columns, col 1 gives the second column and col 2
     * gives null. The whole first row is read even though only one value is returned.
     */
    public Object getUniqueResult2(int col) throws DbSelectException
        {
        Object object=null;
        try
            {
            if(next()) 
                {
                Object []row=getRowAsObjectArray();
                object=(row.length>col)?row[col]:null;
                }
            }
        finally
            {
            this.close();
            }
        return object;
        }
    
    public Object getUniqueResult2() throws DbSelectException
        {
        return getUniqueResult2(0);
        }

    /**
     * Reads only column 1 of the first row, then closes as getUniqueResult does; a null result
     * means either no row or a NULL value.
     */
    public Object getUniqueResultObject() throws DbSelectException
        {
        Object object=null;
        try
            {
            if(next()) 
                {
                object=getObject();
                }
            }
        finally
            {
            this.close();
            }
        return object;
        }
    
    /**
     * The String overloads pass the name to the driver's label lookup. Like the other primitive
     * getters here, a SQL NULL reads as false, and only wasNull() tells it apart.
     */
    public boolean getBoolean(String col) throws DbSelectException 
        {
        try 
            {
            return this.resultset.getBoolean(col);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
    
    public boolean getBoolean(int col) throws DbSelectException 
        {
        try 
            {
            return this.resultset.getBoolean(col);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	


    
    /**
     * Reads the column as a string and parses it as a base-10 int, giving 0 instead of an
     * exception on any parse failure. Integer.parseInt(null) throws NumberFormatException, so NULL
     * gives 0, as do "12a", "3.5" and " 7" with its leading space. A failure reading the column
     * itself still throws DbSelectException.
     */
    public int getIntStr(String col) throws DbSelectException{
        try
            {
            return Integer.parseInt(this.getString(col));
            }
        catch (NumberFormatException ns)
            {
            return 0;
            }
        }	
    
    public int getIntStr(int col) throws DbSelectException{
        try
            {
            return Integer.parseInt(this.getString(col));
            }
        catch (NumberFormatException ns)
            {
            return 0;
            }
        }	
    
    public int getInt(String col) throws DbSelectException
        {
        try 
            {
            return this.resultset.getInt(col);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
    /**
     * Turns SQL NULL into the empty string, so callers never receive null.
     */
    public String getStringNNES(String col)throws DbSelectException
        {
        String ret=this.getString(col);
        return (ret==null)?"":ret;
        }

    public String getStringNNES(int col)throws DbSelectException
        {
        String ret=this.getString(col);
        return (ret==null)?"":ret;
        }
    public String getString(String col)throws DbSelectException
        {
        try 
            {
            return this.resultset.getString(col);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
    
    
    public double getDouble(String col)throws DbSelectException
        {
        try 
            {
            return this.resultset.getDouble(col);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
            
    /**
     * Like the other primitive numeric getters, returns 0 for SQL NULL; call wasNull() right after
     * to tell it from a stored 0.
     */
    public long getLong(int resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getLong(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
    public byte getByte(int resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getByte(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
    public byte getByte(String resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getByte(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
    
        public long getLong(String string) throws DbSelectException
        {
        try 
            {
            return this.resultset.getLong(string);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
   
    public int getInt(int resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getInt(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	

    public double getDouble(int resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getDouble(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	

    public float getFloat(int resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getFloat(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	

    public float getFloat(String resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getFloat(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	

    public short getShort(int resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getShort(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	

    public short getShort(String resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getShort(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	

    /**
     * Blob positions start at 1, so reading from 1 for the full length returns the whole value;
     * getBytes takes an int length, hence the cast.
     */
    public byte[] getByteArray(int col) throws DbSelectException
        {
        try 
            {
            Blob blob = this.resultset.getBlob(col);
            return blob.getBytes(1, (int) blob.length());
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
    
    public byte[] getByteArray(String col) throws DbSelectException
        {
        try 
            {
            Blob blob = this.resultset.getBlob(col);
            return blob.getBytes(1, (int) blob.length());
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	


    
    
    public String getString(int resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getString(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
    
    public BigDecimal getBigDecimal(int resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getBigDecimal(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
    public BigDecimal getBigDecimal(String resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getBigDecimal(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	

    /**
     * Returns java.sql.Date, as imported in this file, not java.util.Date.
     */
    public Date getDate(int resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getDate(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
    
    public Date getDate(String resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getDate(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
    
    public Time getTime(int resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getTime(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
   
    
    public Time getTime(String resultsetcolumn) throws DbSelectException
        {
        try 
            {
            return this.resultset.getTime(resultsetcolumn);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	
        
    /**
     * Converts to a plain java.util.Date holding the same millisecond value, dropping
     * sub-millisecond nanoseconds; NULL stays null. Java2Sql calls the int form when
     * timeStamp2Date is true.
     */
    public java.util.Date getJavaDateFromSqlTimestamp(String col) throws DbSelectException
        {
        Timestamp ret=this.getTimestamp(col);
        return (ret==null)?null:new java.util.Date(ret.getTime());
        }
    
    public java.util.Date getJavaDateFromSqlTimestamp(int col) throws DbSelectException
        {
        Timestamp ret=this.getTimestamp(col);
        return (ret==null)?null:new java.util.Date(ret.getTime());
        }
    
    public Timestamp getTimestamp(String col) throws DbSelectException
        {
        try 
            {
            return this.resultset.getTimestamp(col);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	

    public Timestamp getTimestamp(int col) throws DbSelectException
        {
        try 
            {
            return this.resultset.getTimestamp(col);
            } 
        catch (SQLException ex) 
            {
            throw new DbSelectException(ex);
            }
        }	


}
