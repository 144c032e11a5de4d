/*
 * Wraps one JDBC PreparedStatement, obtained from a DbConnection in the constructor. Callers bind
 * parameters with the typed setters and then take one of two paths. They can run the statement
 * once through the execute methods, which hand it back to the connection. Or they can queue rows
 * with addBatch, calling clearParameters between rows where needed, and send them with
 * executeBatch. Every setter and batch call rethrows a SQLException as a DatabaseException.
 */
package com.al.dbaccess;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

public class SqlPreparedQuery {
    DbConnection connection = null;
    PreparedStatement preparedStatement = null;

    /**
     * If preparing the query fails, the SQLException surfaces here as a DatabaseException and no
     * instance is returned.
     */
    public SqlPreparedQuery(DbConnection _connection, String query) throws DatabaseException {
        try {
            connection = _connection;
            preparedStatement = connection.createPreparedStatement(query);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * The execute methods do no JDBC work themselves. Each passes the stored statement to the
     * DbConnection method for that operation, and that method decides the exception type, such as
     * DbInsertException here.
     */
    public int executeNonQueryInsert() throws DbInsertException {
        return connection.executePreparedStatementNonQueryInsert(preparedStatement);
    }

    public int executeNonQueryUpdate() throws DbUpdateException {
        return connection.executePreparedStatementNonQueryUpdate(preparedStatement);
    }

    public ResultSet executeQueryNativ() throws DbSelectException {
        return connection.executePreparedStatementQueryNativ(preparedStatement);

    }

    public ResultSetExd executeQueryExd() throws DbSelectException {
        return connection.executePreparedStatementQueryExd(preparedStatement);

    }

    /**
     * Records the currently bound parameters as one batch row. Bind all parameters first, then
     * call this once per row before executeBatch.
     */
    public void addBatch() throws DatabaseException {
        try {
            preparedStatement.addBatch();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Sends the queued rows; the per-row update counts that JDBC returns are dropped here.
     */
    public void executeBatch() throws DatabaseException {
        try {
            preparedStatement.executeBatch();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void clearParameters() throws DatabaseException {
        try {
            preparedStatement.clearParameters();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Parameter indexes follow JDBC and start at 1, so the first placeholder is i = 1.
     */
    public void setBytes(int i, byte[] data) throws DatabaseException {
        try {
            preparedStatement.setBytes(i, data);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void setString(int i, String data) throws DatabaseException {
        try {
            preparedStatement.setString(i, data);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void setShort(int i, short data) throws DatabaseException {
        try {
            preparedStatement.setShort(i, data);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void setFloat(int i, float data) throws DatabaseException {
        try {
            preparedStatement.setFloat(i, data);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void setDouble(int i, double data) throws DatabaseException {
        try {
            preparedStatement.setDouble(i, data);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void setInt(int i, int data) throws DatabaseException {
        try {
            preparedStatement.setInt(i, data);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Stores the flag as an integer, true as 1 and false as 0, for columns that hold booleans as
     * numbers. setBoolean below passes the JDBC boolean instead.
     */
    public void setBooleanInt(int i, boolean data) throws DatabaseException {
        try {
            preparedStatement.setInt(i, data ? 1 : 0);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void setBoolean(int i, boolean data) throws DatabaseException {
        try {
            preparedStatement.setBoolean(i, data);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void setByte(int i, byte data) throws DatabaseException {
        try {
            preparedStatement.setByte(i, data);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void setLong(int i, long data) throws DatabaseException {
        try {
            preparedStatement.setLong(i, data);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void setTime(int i, Time data) throws DatabaseException {
        try {
            preparedStatement.setTime(i, data);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void setTimestamp(int i, Timestamp data) throws DatabaseException {
        try {
            preparedStatement.setTimestamp(i, data);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void setDate(int i, Date data) throws DatabaseException {
        try {
            preparedStatement.setDate(i, data);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Converts through epoch milliseconds, so the whole instant, time of day included, is bound as
     * a Timestamp. A null data throws NullPointerException at getTime before JDBC is reached.
     */
    public void setJavaDate(int i, java.util.Date data) throws DatabaseException {
        setTimestamp(i, new Timestamp(data.getTime()));
    }
}
