/*
 * Collects plain SQL texts on one JDBC Statement from the DbConnection and sends them together.
 * addBatch queues each text, executeBatch runs the queue, and clearBatch empties it without
 * running anything. A SQLException is rethrown as a DatabaseException.
 */
package com.al.dbaccess;

import java.sql.SQLException;
import java.sql.Statement;

public class SqlQueryBatch {
    DbConnection connection = null;
    Statement stmp = null;

    public SqlQueryBatch(DbConnection _connection) throws DatabaseException {
        try {
            connection = _connection;
            stmp = connection.createStatement();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void addBatch(String q) throws DatabaseException {
        try {
            stmp.addBatch(q);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    public void clearBatch() throws DatabaseException {
        try {
            stmp.clearBatch();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * The JDBC update counts are dropped, so callers cannot see how many rows each statement
     * touched.
     */
    public void executeBatch() throws DatabaseException {
        try {
            stmp.executeBatch();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
}
