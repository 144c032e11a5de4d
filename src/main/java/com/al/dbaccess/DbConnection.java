/*
 * Wraps one JDBC connection: runs SQL text or prepared statements, returning update counts or
 * result sets, and rewraps each SQLException as the insert, update, delete or select exception of
 * that call. It also switches auto-commit, runs a client task as a transaction and sorts failures
 * into critical and non-critical by vendor error code. Every method that touches the connection is
 * synchronized on this object. The copy constructor shares the same Connection and code list, so
 * two wrappers can drive one connection while each locks only itself.
 */
package com.al.dbaccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 
 * Klasa obsługuje połączenie do bazy danych. Tworzy zapytania, transakcje
 * 
 */
public class DbConnection {

    /**
     * Set once by a constructor; every query, commit and close goes through it.
     */
    Connection connection = null;
    /**
     * True from construction until close() succeeds, so a second close() does nothing; a copy
     * takes the flag's value at copy time and does not see a later close on the other object.
     */
    boolean isConnected = false;
    /**
     * When true, statements are scroll-insensitive, read-only and hold cursors over commit, so
     * their result sets stay open after commit().
     */
    boolean resultSetNotCloseOverCommit = false;

    /**
     * Vendor error codes treated as non-critical; the first constructor keeps the caller's list
     * itself, so later changes to that list take effect here.
     */
    ArrayList<Integer> kodyNieKrytyczne = new ArrayList<Integer>();

    public DbConnection(Connection _connection, boolean _resultSetNotCloseOverCommit,
            ArrayList<Integer> _kodyNieKrytyczne) {
        this.kodyNieKrytyczne = _kodyNieKrytyczne;
        this.connection = _connection;
        this.resultSetNotCloseOverCommit = _resultSetNotCloseOverCommit;
        isConnected = true;
    }

    public DbConnection(Connection _connection) {
        this.kodyNieKrytyczne = new ArrayList<Integer>();
        this.connection = _connection;
        this.resultSetNotCloseOverCommit = false;
        isConnected = true;
    }

    /**
     * Copies references, not objects: both wrappers use the same Connection and code list.
     */
    public DbConnection(DbConnection _connection) {

        this.kodyNieKrytyczne = _connection.kodyNieKrytyczne;

        this.connection =  _connection.connection;
        this.resultSetNotCloseOverCommit = _connection.resultSetNotCloseOverCommit;
        this.isConnected =  _connection.isConnected;
    }

    /**
     * Package-private; the plain-text query methods get their statements here, so the cursor
     * setting applies to all of them.
     */
    synchronized Statement createStatement() throws SQLException {
        if (resultSetNotCloseOverCommit) {
            return connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
        } else {
            return connection.createStatement();
        }
    }

    synchronized public PreparedStatement createPreparedStatement(String query) throws SQLException {
        if (resultSetNotCloseOverCommit) {
            return connection.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
        } else {
            return connection.prepareStatement(query);
        }

    }

    synchronized public void setIntoNoAutoCommit() throws DatabaseException {
        try {
            connection.setAutoCommit(false);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Zwraca czy połączenie pracuj z trybie autocommit. Jesli true to w
     * trybie autocommit.
     *
     * @return true - jesli połączenie do bazy pracuje w trybie autocommit.
     * @throws DatabaseException - jesli wystąpił błąd z połączeniem do bazy danej.
     *
     */
    synchronized public boolean getAutoCommit() throws DatabaseException {
        try {
            return connection.getAutoCommit();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    synchronized public void setIntoAutoCommit() throws DatabaseException {
        try {
            connection.setAutoCommit(true);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    synchronized public void commit() throws DatabaseException {
        try {
            connection.commit();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    synchronized public void rollback() throws DatabaseException {
        try {
            connection.rollback();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }

    }

    synchronized public void close() throws DatabaseException {

        if (isConnected) {
            try {
                connection.close();
                isConnected = false;
            } catch (SQLException ex) {
                throw new DatabaseException(ex);
            }
        }
    }

    /**
     * The finally closes the statement even when executeUpdate throws; a SQLException from
     * creating, running or closing it becomes a DbInsertException.
     */
    synchronized public int executeNonQueryInsert(String query) throws DbInsertException {

        try {
            int ret = 0;
            Statement s = createStatement();
            try {
                ret = s.executeUpdate(query);
            } finally {
                s.close();
            }
            return ret;
        } catch (SQLException ex) {
            throw new DbInsertException(ex);
        }
    }

   
    /**
     * Działa tak samo jak metoda executeNonQueryInsert(String query). Różnica polega na tym,
     * że zwraca wartości kluczy autouzupełnialnych.
     * @param query - zapytanie insert.
     * @return wartości kluczy z wiersza wstawionego.
     * @throws DbInsertException
     */
    synchronized public Object[] executeNonQueryInsert2(String query) throws DbInsertException {
        // Asks the driver for generated keys; they are read through ResultSetExd before the
        // finally closes the statement. The second catch wraps any non-SQL failure from reading
        // them as well.
        try {
            Statement s = createStatement();
            try {
                s.executeUpdate(query, Statement.RETURN_GENERATED_KEYS);
                // Closing the statement also closes the generated keys result set.
                return (new ResultSetExd(s.getGeneratedKeys())).getUniqueResult();
            } finally {
                s.close();
            }
        } catch (SQLException ex) {
            throw new DbInsertException(ex);
        }
        catch (Exception e) {
            throw new DbInsertException(e);
        }
    }

    synchronized public int executeNonQueryUpdate(String query) throws DbUpdateException {
        try {
            int ret = 0;
            Statement s = createStatement();
            try {
                ret = s.executeUpdate(query);
            } finally {
                s.close();
            }
            return ret;
        } catch (SQLException ex) {
            throw new DbUpdateException(ex);
        }

    }

    /**
     * The passed statement is closed only after executeUpdate succeeds; if it throws, the
     * statement is left open with the caller.
     */
    synchronized public int executePreparedStatementNonQueryInsert(PreparedStatement query) throws DbInsertException {

        try {
            int ret = 0;
            ret = query.executeUpdate();
            query.close();
            return ret;
        } catch (SQLException ex) {
            throw new DbInsertException(ex);
        }
    }

    synchronized public int executePreparedStatementNonQueryUpdate(PreparedStatement query) throws DbUpdateException {
        try {
            int ret = 0;
            ret = query.executeUpdate();
            query.close();
            return ret;
        } catch (SQLException ex) {
            throw new DbUpdateException(ex);
        }

    }

    /**
     * Returns the driver's ResultSet as is; the caller closes it and the statement.
     */
    synchronized public ResultSet executePreparedStatementQueryNativ(PreparedStatement query) throws DbSelectException {
        try {
            return query.executeQuery();
        } catch (SQLException ex) {
            throw new DbSelectException(ex);
        }

    }

    /**
     * The statement is handed to ResultSetExd with its result set and is not closed here.
     */
    synchronized public ResultSetExd executePreparedStatementQueryExd(PreparedStatement query) throws DbSelectException {
        try {
            return new ResultSetExd(query.executeQuery(), query);
        } catch (SQLException ex) {
            throw new DbSelectException(ex);
        }

    }

    synchronized public int executeNonQueryDelete(String query) throws DbDeleteException {

        try {
            int ret = 0;
            Statement s = createStatement();
            try {
                ret = s.executeUpdate(query);
            } finally {
                s.close();
            }
            return ret;
        } catch (SQLException ex) {
            throw new DbDeleteException(ex);
        }

    }

    /**
     * The Statement made here stays open; only its ResultSet reaches the caller.
     */
    synchronized public ResultSet executeQuerySelectNativ(String query) throws DbSelectException {

        try {
            Statement s = createStatement();
            return s.executeQuery(query);
        } catch (SQLException ex) {
            throw new DbSelectException(ex);
        }

    }

    /**
     * Unlike the native variant, the statement travels with the result in ResultSetExd, so closing
     * that object is how the caller releases both.
     */
    synchronized public ResultSetExd executeQuerySelectExd(String query) throws DbSelectException {

        try {
            Statement s = createStatement();
            return new ResultSetExd(s.executeQuery(query), s);
        } catch (SQLException ex) {
            throw new DbSelectException(ex);
        }

    }

    /**
     * Holds this object's lock for the whole client run, so other threads wait, while calls from
     * the client on the same thread re-enter the lock. The client's work is undone by rollback()
     * if run() throws.
     */
    synchronized public void runTransaction(ITransactionClient tran) throws Exception {
        Exception exClient = null;
        boolean throwClientExcep = false;
        try {
            setIntoNoAutoCommit();
            try {
                tran.run();
            } catch (Exception ex) {
                rollback();
                exClient = ex;
                throwClientExcep = true;
            }
            // Reached also after a client failure; the commit then follows the rollback, and
            // auto-commit is restored before the client exception is rethrown.
            commit();
            setIntoAutoCommit();
        } catch (Exception ex) {
            // Entered when a database step fails, including the rollback after a client error;
            // cleanup failures are dropped so that the database exception is the one thrown, and
            // any client exception is then lost.
            try {
                rollback();
            } catch (DatabaseException ignored) {
            }
            try {
                setIntoAutoCommit();
            } catch (DatabaseException ignored) {
            }
            throw ex;
        }
        // Thrown only after the connection is back in auto-commit mode.
        if (throwClientExcep) {
            throw exClient;
        }
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean isIsConnected() {
        return isConnected;
    }

    /**
     * Sprawdza czy blad nie jest krytyczny. Jesli nie, to wyrzuca wyjatek, w
     * przeciwnym wypadku nic nie robi.
     *
     * @param ex
     * @throws Exception
     */
    public void czyDbBladNieKrytycznyExcp(Exception ex) throws Exception {
        // Rethrows the same exception object unchanged when it is critical; returns quietly
        // otherwise.
        if (!czyDbBladNieKrytyczny(ex)) {
            throw ex;
        }
    }

    /**
     * Sprawdza czy blad nie jest krytyczny.
     *
     * @param ex
     * @return true - blad nie krytyczny, false - krytyczny
     */
    public boolean czyDbBladNieKrytyczny(Exception ex) {
        // The exception's own code is checked first, then its direct cause's; deeper causes count
        // as critical.
        if (ex instanceof SQLException && kodyNieKrytyczne.contains(((SQLException) ex).getErrorCode())) {
            return true;
        }
        // Example with codes [1062]: a DbInsertException built from a SQLException with code 1062
        // has its own vendor code 0, so the first test fails unless 0 is listed, and this test on
        // the cause returns true.
        if (ex.getCause() instanceof SQLException) {
            return kodyNieKrytyczne.contains(((SQLException) ex.getCause()).getErrorCode());

        }
        return false;

    }

}
