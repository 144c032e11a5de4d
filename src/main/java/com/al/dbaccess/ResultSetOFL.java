/*
 * Presents an in-memory DataTable to JDBC callers as a read-only, scrollable ResultSet, so code
 * written against java.sql can read rows that are not backed by a live cursor. A single cursor,
 * currentRow, is shared by every navigation method and every getter: 0 means before the first row,
 * 1 to n address the table's rows, and n+1 means after the last. The getters turn the 1-based JDBC
 * row and column numbers into the table's zero-based indexes, read one cell, and record in
 * lastWasNull whether the value came back null so wasNull can report it. The fetch direction
 * reverses which way next and previous move, and an optional DataFormater changes how getString
 * renders values. Calls that update, stream or need a Statement throw SQLException instead of
 * acting.
 */
package com.al.dbaccess;

import com.al.ado.DataTable;
import com.al.utils.DataFormater;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Keeps only a cursor and a few settings of its own; every value is read from the source table at
 * the moment a getter is called, not copied when the object is built.
 */
public class ResultSetOFL implements ResultSet {
	/**
	 * Table that every getter and navigation method reads; close swaps it for an empty DataTable
	 * rather than null, so later navigation sees zero rows instead of dereferencing a null field.
	 */
	DataTable source = null;
	/**
	 * 1-based cursor: 0 is before the first row, 1..n are rows, n+1 is after the last. Every
	 * getter reads row currentRow - 1, so a getter must only be called after navigation has landed
	 * on a row.
	 */
	int currentRow = 0;
	/**
	 * Only FETCH_REVERSE is tested anywhere; any other stored value, including FETCH_UNKNOWN,
	 * makes next, previous and relative move forward.
	 */
	int direct = FETCH_FORWARD;
	/**
	 * Metadata built over the same table; close resets its source as well, so the metadata and the
	 * rows stay in step.
	 */
	ResultSetMetaDataOLV meta = null;
	/**
	 * Written by each typed getter; the primitive getters always store false because their return
	 * type cannot carry null.
	 */
	boolean lastWasNull = false;
	/**
	 * Optional; when non-null, getString passes the raw cell value through it instead of using the
	 * cell's own string conversion.
	 */
	DataFormater dataFormater = null;

	/**
	 * The metadata object is created once here and returned by every getMetaData call, so it wraps
	 * the same table instance as this object.
	 */
	public ResultSetOFL(DataTable _source) {
		source = _source;
		meta = new ResultSetMetaDataOLV(source);
	}

	public DataFormater getDataFormater() {
		return dataFormater;
	}

	/**
	 * Takes effect on the next getString or getNString call; passing null returns to the cell's
	 * own string conversion.
	 */
	public void setDataFormater(DataFormater dataFormater) {
		this.dataFormater = dataFormater;
	}
	/**
	 * Accepts a 1-based position counted from the start when positive and from the end when
	 * negative; with 5 rows, absolute(3) moves to 3, absolute(-1) to 5 and absolute(-5) to 1. Any
	 * value whose magnitude is 0 or larger than the row count, such as 0 or 6 here, returns false
	 * and leaves the cursor where it was.
	 */
	@Override
	public boolean absolute(int row) {
		int sourceNumRows = source.rows.size();
		int modrow = Math.abs(row);
		if (modrow > 0 && modrow <= sourceNumRows) {
			if (row > 0) {
				currentRow = row;
			} else if (row < 0) {
				// Counting back from n+1 maps -1 to n and -n to 1, which matches JDBC's
				// from-the-end numbering.
				currentRow = (sourceNumRows + 1) + row;
			} else {
				currentRow = 0;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Moves to n+1 so isAfterLast becomes true; on an empty table the cursor is left unchanged.
	 */
	@Override
	public void afterLast() {
		int sourceNumRows = source.rows.size();
		if (sourceNumRows > 0) {
			currentRow = sourceNumRows + 1;
		}
	}

	/**
	 * Resets to 0, the same position a new instance starts at, so the next forward next() lands on
	 * row 1.
	 */
	@Override
	public void beforeFirst() {
		currentRow = 0;
	}

	/**
	 * Replaces both this table and the metadata's table with new empty ones; the cursor is not
	 * reset, and the original rows are no longer reachable from this object.
	 */
	@Override
	public void close() {
		source = new DataTable();
		meta.source = new DataTable();
	}

	/**
	 * Adds 1 to the table's zero-based column index to give the 1-based number the index getters
	 * expect, since each of them subtracts 1 again.
	 */
	@Override
	public int findColumn(String columnName) {
		return source.getColumns().getColumnIndex(columnName)+1;
	}

	/**
	 * Same as absolute(1): returns false with the cursor unchanged when the table has no rows.
	 */
	@Override
	public boolean first() {
		return absolute(1);
	}

	@Override
	public int getConcurrency() {
		return ResultSet.CONCUR_READ_ONLY;
	}

	@Override
	public int getFetchDirection() {
		return direct;
	}

	/**
	 * Reports Integer.MAX_VALUE because rows are read straight from the table rather than fetched
	 * in batches; setFetchSize throws instead of storing a value.
	 */
	@Override
	public int getFetchSize() {
		return Integer.MAX_VALUE;
	}

	@Override
	public ResultSetMetaData getMetaData() {
		return meta;
	}

	/**
	 * Returns the raw cursor, so it gives 0 before the first row and n+1 after the last.
	 */
	@Override
	public int getRow() {
		return currentRow;
	}

	@Override
	public boolean wasNull() {
		return lastWasNull;
	}

	/**
	 * Scroll-insensitive matches absolute, relative and previous all moving freely over the table
	 * held in source.
	 */
	@Override
	public int getType() {
		return ResultSet.TYPE_SCROLL_INSENSITIVE;
	}

	/**
	 * True only when the cursor is past n; after close the table is empty, so any cursor above 0
	 * reports after last.
	 */
	@Override
	public boolean isAfterLast() {
		if (currentRow > source.rows.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks only for 0, so a fresh instance reports before first even when the table is empty.
	 */
	@Override
	public boolean isBeforeFirst() {
		if (currentRow == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isFirst() {
		if (currentRow == 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isLast() {
		if (currentRow == source.rows.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same as absolute(-1), which resolves to the row count; with 4 rows this moves to 4, and on
	 * an empty table it returns false.
	 */
	@Override
	public boolean last() {
		return absolute(-1);
	}

	/**
	 * Steps one row toward the end, or toward the start when the direction is FETCH_REVERSE, and
	 * returns true only if it lands on a row. Forward with 3 rows: 0 goes to 1 (true), 3 goes to 4
	 * (false), and a further call at 4 stays at 4 because the step is skipped past n. Reverse: 3
	 * goes to 2, 1 goes to 0 (false), and 0 stays at 0.
	 */
	@Override
	public boolean next() {
		int nextRow = currentRow;
		if (currentRow > 0 && direct == FETCH_REVERSE) {
			nextRow--;
		} else if (direct != FETCH_REVERSE
				&& currentRow <= source.rows.size()) {
			nextRow++;
		}
		currentRow = nextRow;
		if (currentRow > 0 && currentRow <= source.rows.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Mirror of next: in the forward direction it steps back and stops at 0, in reverse it steps
	 * forward and stops at n+1. With 3 rows read forward, a call at row 1 moves to 0 and returns
	 * false.
	 */
	@Override
	public boolean previous() {
		int nextRow = currentRow;
		if (currentRow > 0 && direct != FETCH_REVERSE) {
			nextRow--;
		} else if (direct == FETCH_REVERSE
				&& currentRow <= source.rows.size()) {
			nextRow++;
		}
		currentRow = nextRow;
		if (currentRow > 0 && currentRow <= source.rows.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Moves by rows, with the sign flipped under FETCH_REVERSE, but applies the move only while
	 * the cursor is between 0 and n. With 5 rows at row 2, relative(2) lands on 4 and returns
	 * true, relative(10) lands on 12 and returns false, and at row 5 relative(-1) lands on 4 and
	 * returns true.
	 */
	@Override
	public boolean relative(int rows) {
		int newRow = currentRow;
		if (direct != FETCH_REVERSE) {
			newRow += rows;
		} else {
			newRow -= rows;
		}
		if (currentRow >= 0 && currentRow <= source.rows.size()) {
			currentRow = newRow;
		}
		if (currentRow > 0 && currentRow <= source.rows.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores the value unchecked; next, previous and relative read it on every call, so changing
	 * it mid-scan changes the direction of the following steps.
	 */
	@Override
	public void setFetchDirection(int direction) {
		direct = direction;
	}

	/**
	 * Row and column are both shifted from 1-based to zero-based; column 1 with the cursor on row
	 * 1 reads cell 0 of row 0.
	 */
	@Override
	public BigDecimal getBigDecimal(int columnIndex) {
		BigDecimal dv = source.rows.getRow(currentRow - 1)
				.getCell(columnIndex - 1).getBigDecimal();
		// Object getters derive wasNull from the returned reference, so a null cell value makes
		// wasNull true until the next getter runs.
		lastWasNull = (dv == null);
		return dv;
	}

	@Override
	public BigDecimal getBigDecimal(String columnName) {
		BigDecimal dv = source.rows.getRow(currentRow - 1)
				.getCell(columnName).getBigDecimal();
		lastWasNull = (dv == null);
		return dv;
	}

	/**
	 * wasNull is forced false before the cell is read, whatever the cell holds; if the read
	 * throws, the flag has already been cleared.
	 */
	@Override
	public boolean getBoolean(int columnIndex) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnIndex - 1)
				.getBoolean();
	}

	/**
	 * Name lookups go straight to the cell by name with no index shift; every numeric getter below
	 * follows this same pair of index and name forms.
	 */
	@Override
	public boolean getBoolean(String columnName) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnName)
				.getBoolean();
	}

	@Override
	public byte getByte(int columnIndex) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnIndex - 1)
				.getByte();
	}

	@Override
	public byte getByte(String columnName) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnName).getByte();
	}

	@Override
	public double getDouble(int columnIndex) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnIndex - 1)
				.getDouble();
	}

	@Override
	public double getDouble(String columnName) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnName)
				.getDouble();
	}

	@Override
	public float getFloat(int columnIndex) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnIndex - 1)
				.getFloat();
	}

	@Override
	public float getFloat(String columnName) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnName).getFloat();
	}

	@Override
	public int getInt(int columnIndex) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnIndex - 1)
				.getInteger();
	}

	@Override
	public int getInt(String columnName) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnName)
				.getInteger();
	}

	@Override
	public long getLong(int columnIndex) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnIndex - 1)
				.getLong();
	}

	@Override
	public long getLong(String columnName) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnName).getLong();
	}

	@Override
	public short getShort(int columnIndex) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnIndex - 1)
				.getShort();
	}

	@Override
	public short getShort(String columnName) {
		lastWasNull = false;
		return source.rows.getRow(currentRow - 1).getCell(columnName)
				.getShort();
	}

	/**
	 * The column's display size caps the returned text: with a display size of 5, "abcdefgh" comes
	 * back as "abcde" while "abc" is returned whole. When a DataFormater is set it formats the raw
	 * cell value; otherwise the cell's own string is used, and either way a null result sets
	 * wasNull and returns null.
	 */
	@Override
	public String getString(int columnIndex) {
		// Looked up before the value is read, so the column index must be valid even when the cell
		// turns out to be null.
		int displaySize = source.columns.getColumn(columnIndex-1).getDisplaySize();
		String temp = null;
		if (dataFormater != null) {
			temp = dataFormater.formatValueToString(
					source.rows.getRow(currentRow - 1).getCell(columnIndex - 1).getValue());
		} else {
			temp = source.rows.getRow(currentRow - 1).getCell(columnIndex - 1).getString();
		}
		// Null is judged after formatting, so the flag reflects what the formatter returned rather
		// than the raw cell value.
		lastWasNull =  (temp == null);
		if (temp == null) {
			return null;
		} else {
			// fix data lenght, for limit text string column
			return temp.substring(0, displaySize >= temp.length()? temp.length():displaySize);
		}
	}

	/**
	 * Same path as the index version, but the column, its display size and the cell are all found
	 * by name.
	 */
	@Override
	public String getString(String columnName) {
		int displaySize = source.columns.getColumn(columnName).getDisplaySize();
		String temp = null;
		if (dataFormater != null) {
			temp = dataFormater.formatValueToString(
					source.rows.getRow(currentRow - 1).getCell(columnName).getValue());
		} else {
			temp = source.rows.getRow(currentRow - 1).getCell(columnName).getString();
		}
		lastWasNull =  (temp == null);
		if (temp == null) {
			return null;
		} else {
			// fix data lenght, for limit text string column
			return temp.substring(0, displaySize >= temp.length()? temp.length():displaySize);
		}
	}

	/**
	 * Delegates to getString, so the formatter and the display-size cut apply to national strings
	 * too.
	 */
	@Override
	public String getNString(int columnIndex) throws SQLException {
		return getString(columnIndex);
	}

	@Override
	public String getNString(String columnIndex) throws SQLException {
		return getString(columnIndex);
	}

	/**
	 * Returns the cell's java.sql.Date view and sets wasNull from it; the Calendar overloads
	 * further down throw instead of adjusting for a time zone.
	 */
	@Override
	public Date getDate(String columnName) {
		Date dv = source.rows.getRow(currentRow - 1)
				.getCell(columnName).getSqlDate();
		lastWasNull = (dv == null);
		return dv;
	}

	@Override
	public Date getDate(int columnIndex) {
		Date dv = source.rows.getRow(currentRow - 1)
				.getCell(columnIndex - 1).getSqlDate();
		lastWasNull = (dv == null);
		return dv;
	}

	/**
	 * Time and Timestamp getters follow the same pattern as getDate, each reading the matching
	 * SQL-type view of the cell.
	 */
	@Override
	public Time getTime(int columnIndex) {
		Time dv = source.rows.getRow(currentRow - 1)
				.getCell(columnIndex - 1).getSqlTime();
		lastWasNull = (dv == null);
		return dv;
	}

	@Override
	public Time getTime(String columnName) {
		Time dv = source.rows.getRow(currentRow - 1)
				.getCell(columnName).getSqlTime();
		lastWasNull = (dv == null);
		return dv;
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) {
		Timestamp dv = source.rows.getRow(currentRow - 1)
				.getCell(columnIndex - 1).getSqlTimestamp();
		lastWasNull = (dv == null);
		return dv;
	}

	@Override
	public Timestamp getTimestamp(String columnName) {
		Timestamp dv = source.rows.getRow(currentRow - 1)
				.getCell(columnName).getSqlTimestamp();
		lastWasNull = (dv == null);
		return dv;
	}


	/**
	 * Returns the raw cell value, bypassing the DataFormater and the display-size cut that
	 * getString applies, and sets lastWasNull from the returned value.
	 */
	@Override
	public Object getObject(int columnIndex) throws SQLException {
		Object dv = source.rows.getRow(currentRow - 1).getCell(columnIndex - 1).getValue();
		lastWasNull = (dv == null);
		return dv;
	}

	@Override
	public Object getObject(String columnName) throws SQLException {
		Object dv = source.rows.getRow(currentRow - 1).getCell(columnName).getValue();
		lastWasNull = (dv == null);
		return dv;
	}

	/**
	 * From here on, each method throws SQLException with the message "ASSERT" and changes no
	 * state; callers get an exception rather than a default value.
	 */
	@Override
	public byte[] getBytes(String columnName) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * The scale overloads throw; the scale-less getBigDecimal forms above are the ones that read
	 * cells.
	 */
	@Override
	public BigDecimal getBigDecimal(String columnName, int scale)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * Throws, so the value reported by getFetchSize cannot be changed, and callers that routinely
	 * set a fetch size must catch the exception.
	 */
	@Override
	public void setFetchSize(int rows) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Reader getCharacterStream(String columnName) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Clob getClob(String colName) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public String getCursorName() throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * Calendar-based date reads throw; the plain getDate forms return the cell's value as stored.
	 */
	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Date getDate(String columnName, Calendar cal) throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * Map-based type mapping is not applied; getObject(int) and getObject(String) are the forms
	 * that read cells.
	 */
	@Override
	public Object getObject(int columnIndex, Map map) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Object getObject(String colName, Map map) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Ref getRef(String colName) throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * This class holds no Statement reference, so there is none to return.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Time getTime(String columnName, Calendar cal) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Timestamp getTimestamp(String columnName, Calendar cal)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * refreshRow and the row-state queries throw, in line with getConcurrency reporting
	 * CONCUR_READ_ONLY.
	 */
	@Override
	public void refreshRow() throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public boolean rowInserted() throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public URL getURL(String columnName) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public InputStream getUnicodeStream(String columnName) throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * getWarnings throws instead of returning null, so generic code that polls warnings after
	 * reading must handle the exception; clearWarnings below behaves the same.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * Insert, delete and insert-row cursor moves throw; rows can only be read through this class.
	 */
	@Override
	public void insertRow() throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void deleteRow() throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void clearWarnings() throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Array getArray(String colName) throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * The update methods, whatever column form or stream they take, all throw; the source table is
	 * never modified through this class.
	 */
	@Override
	public void updateNClob(String kolname, Reader reader) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateNClob(int kolname, Reader reader) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateNClob(String kolname, NClob nc) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateNClob(int kolname, NClob nc) throws SQLException {
		throw new SQLException("ASSERT");
	}
	@Override
	public void updateNClob(String kolname, Reader reader, long length) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateNClob(int kolname, Reader reader, long length) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateClob(String kolname, Reader reader) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateClob(int kolname, Reader reader) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateClob(String kolname, Reader reader,
			long __int64) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateClob(int kolname, Reader reader,
			long __int64) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBlob(String kolname, InputStream reader)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBlob(int kolname, InputStream reader)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateNString(String columnLabel, String nString)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateNString(int columnLabel, String nString)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * RowId reads and writes throw.
	 */
	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public RowId getRowId(String columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateRowId(String columnIndex, RowId x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * Throws rather than reporting a holdability constant.
	 */
	@Override
	public int getHoldability() throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * unwrap and isWrapperFor throw, so the JDBC wrapper API cannot reach this class; callers that
	 * need setDataFormater must hold the concrete ResultSetOFL reference.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public boolean isWrapperFor(Class iface) throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * Throws even after close, so the closed state cannot be queried; a closed instance simply
	 * reports an empty table.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBlob(String kolname, InputStream reader,
			long length) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBlob(int kolname, InputStream reader, long length)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateSQLXML(String kolname, SQLXML q) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateSQLXML(int kolname, SQLXML q) throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * Character-stream reads throw; text is read with getString or getNString.
	 */
	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Reader getNCharacterStream(String columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBinaryStream(int kolname, InputStream reader)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBinaryStream(String kolname, InputStream reader)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBinaryStream(int kolname, InputStream reader,
			long length) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBinaryStream(String kolname, InputStream reader,
			long length) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateAsciiStream(String kolname, InputStream reader)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateAsciiStream(int kolname, InputStream reader)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateAsciiStream(String kolname, InputStream reader,
			long length) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateAsciiStream(int kolname, InputStream reader,
			long length) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateCharacterStream(String kolname, Reader reader)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateCharacterStream(int kolname, Reader reader)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateCharacterStream(String kolname, Reader reader,
			long length) throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * SQLXML and NClob reads throw.
	 */
	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public SQLXML getSQLXML(String columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public NClob getNClob(int columnLabel) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateCharacterStream(int kolname, Reader reader,
			long length) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateNCharacterStream(String kolname, Reader reader)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateNCharacterStream(int kolname, Reader reader)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateNCharacterStream(String kolname, Reader reader,
			long length) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateNCharacterStream(int kolname, Reader reader,
			long length) throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * Byte and character stream reads throw, as does getBytes above.
	 */
	@Override
	public InputStream getAsciiStream(String columnName) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public InputStream getBinaryStream(String columnName) throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * Blob reads throw.
	 */
	@Override
	public Blob getBlob(String colName) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateArray(String columnName, Array x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateAsciiStream(String columnName, InputStream x, int length)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	/**
	 * The typed update methods from here on mirror those above and throw as well.
	 */
	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBigDecimal(String columnName, BigDecimal x)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBinaryStream(String columnName, InputStream x, int length)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBlob(String columnName, Blob x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBoolean(String columnName, boolean x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateByte(String columnName, byte x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBytes(String columnName, byte[] x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateCharacterStream(String columnName, Reader reader,
			int length) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateClob(String columnName, Clob x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateDate(String columnName, Date x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateDouble(String columnName, double x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateFloat(String columnName, float x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateInt(String columnName, int x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateLong(String columnName, long x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateNull(int columnIndex) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateNull(String columnName) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scale)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateObject(String columnName, Object x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateObject(String columnName, Object x, int scale)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateRef(String columnName, Ref x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateRow() throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateShort(String columnName, short x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateString(String columnName, String x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateTime(String columnName, Time x) throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

	@Override
	public void updateTimestamp(String columnName, Timestamp x)
			throws SQLException {
		throw new SQLException("ASSERT");
	}

    /**
     * The class-typed getObject overloads throw; read with getObject(int) or a typed getter and
     * convert the result instead.
     */
    @Override
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        throw new SQLException("ASSERT");
    }
    
    @Override
    public <T> T getObject(String columnName, Class<T> type) throws SQLException {
        throw new SQLException("ASSERT");
    }
}
