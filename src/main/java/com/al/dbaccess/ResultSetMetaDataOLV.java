/*
 * Presents the columns of a DataTable through the JDBC ResultSetMetaData interface, so code that
 * expects JDBC metadata can read an in-memory table. Each answered query converts the 1-based JDBC
 * column index to the 0-based position in source.columns and reads one property of that column.
 * Only the column count, display size, name, label and type are answered; every other method
 * throws an SQLException with the message ASSERT.
 */
package com.al.dbaccess;

import com.al.ado.DataTable;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class  ResultSetMetaDataOLV implements ResultSetMetaData  {

	/**
	 * Table that answers every query; if the constructor is given null, each answered method
	 * throws NullPointerException.
	 */
	DataTable source=null;

	public ResultSetMetaDataOLV(DataTable _source) {
		source=_source;
	}

	@Override
	public int getColumnCount()  {
		// This count is also the highest valid column index for the other methods.
		return source.columns.size();
	}

	@Override
	public int getColumnDisplaySize(int column)  {
		// Subtracting 1 maps JDBC numbering to list position, so column 1 reads getColumn(0).
		return source.columns.getColumn(column-1).getDisplaySize();
	}

	@Override
	public String getColumnName(int column)  {
		return source.columns.getColumn(column-1).getName();
	}

	@Override
	public String getColumnLabel(int column)  {
		// The label is the column's display name from getDspName, while getColumnName returns
		// getName.
		return source.columns.getColumn(column-1).getDspName();
	}

	@Override
	public int getColumnType(int column)  {
		// The column's getTyp value is translated by Java2Sql.getMapJavaTypeToSqlType into the int
		// returned here.
		return Java2Sql.getMapJavaTypeToSqlType(source.columns.getColumn(column-1).getTyp());
	}

	@Override
	public int getPrecision(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public int getScale(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public String getColumnTypeName(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public String getSchemaName(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public String getTableName(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public boolean isAutoIncrement(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public String getCatalogName(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public String getColumnClassName(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public boolean isCaseSensitive(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public boolean isCurrency(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public boolean isDefinitelyWritable(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public int isNullable(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public boolean isReadOnly(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public boolean isSearchable(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public boolean isSigned(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public boolean isWrapperFor(Class c) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException  {
		throw new SQLException("ASSERT");
	}

	@Override
	public boolean isWritable(int column) throws SQLException  {
		throw new SQLException("ASSERT");
	}




}
