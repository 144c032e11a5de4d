/*
 * Checks DataTable and two ResultSet views against table P in an in-memory HSQLDB; P has three
 * rows, one with a NULL NAZWA. The first test loads tables through SqlDataAdapter. It checks NULL
 * and FLOAT values, column names and types, sorting, adding, filling and removing columns, integer
 * casts, and row search and delete. The second wraps a DataTable in ResultSetOFL and a query
 * result in ResultSetExdM. It checks cursor moves, column width cuts, renames, value mapping and
 * wasNull.
 */
package com.al.ado;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Test;

import com.al.dbaccess.DbConnection;
import com.al.dbaccess.DbTestSettings;
import com.al.dbaccess.ResultSetExdM;
import com.al.dbaccess.ResultSetOFL;

/** DataTable filled from the database, column operations, row search, result views. */
public class DataTableTest {

	/**
	 * Each test passes its own database name, so their in-memory databases stay apart.
	 */
	static DbConnection db(String name) throws Exception {
		DbConnection c = DbTestSettings.hsqldb(name);
		c.executeNonQueryUpdate("CREATE TABLE P (ID INTEGER, NAZWA VARCHAR(20), TYP INTEGER)");
		c.executeNonQueryUpdate("INSERT INTO P VALUES (1, 'abcdefgh', 0)");
		c.executeNonQueryUpdate("INSERT INTO P VALUES (2, 'b', 1)");
		c.executeNonQueryUpdate("INSERT INTO P VALUES (3, NULL, 5)");
		return c;
	}

	@Test(timeout = 30000)
	public void dataTableFromDatabase() throws Exception {
		DbConnection c = db("d3a");
		DataTable t = SqlDataAdapter.getDataTable(c, "select ID, NAZWA, TYP from P order by ID");
		c.executeNonQueryUpdate("CREATE TABLE N (I INTEGER, D DOUBLE)");
		c.executeNonQueryUpdate("INSERT INTO N VALUES (NULL, NULL)");
		DataTable n = SqlDataAdapter.getDataTable(c, "select I, D from N");
		c.executeNonQueryUpdate("CREATE TABLE F (F FLOAT)");
		c.executeNonQueryUpdate("INSERT INTO F VALUES (1.123456789)");
		DataTable f = SqlDataAdapter.getDataTable(c, "select F from F");
		// The connection is closed before the checks, so the loaded tables must hold their values
		// on their own.
		c.close();
		assertNull(n.getCell(0, 0).getValue());
		assertNull(n.getCell(0, 1).getValue());
		// JDBC's FLOAT is double precision
		assertEquals(1.123456789, f.getCell(0, 0).getValue());
		assertEquals(Arrays.asList("ID", "NAZWA", "TYP"), t.getColumnsName());
		// Column lookup by name ignores case here: typ finds TYP.
		assertEquals(Integer.class, t.getColumns().getColumn("typ").getTyp());
		assertEquals(3, t.getRowsSize());
		assertEquals("abcdefgh", t.getCell(0, "NAZWA").getValue());

		t.sort(0, DataTable.SORT_ORDERS.DESCENDING);
		assertEquals(3, t.getCell(0, 0).getValue());
		t.sort(1, DataTable.SORT_ORDERS.DESCENDING);
		// Descending by NAZWA puts b before abcdefgh and the NULL last.
		assertEquals(Arrays.asList("b", "abcdefgh", null), Arrays.asList(t.getCell(0, 1).getValue(), t.getCell(1, 1).getValue(), t.getCell(2, 1).getValue()));
		// The sort goes back to ID descending, so the rows are IDs 3, 2, 1; EXTRA becomes column
		// index 3, which fillColumn fills.
		t.sort(0, DataTable.SORT_ORDERS.DESCENDING);
		t.addNewColumn("EXTRA", String.class);
		t.fillColumn(3, "x");
		t.addNewColumn(0, "FIRST");
		assertEquals(Arrays.asList("FIRST", "ID", "NAZWA", "TYP", "EXTRA"), t.getColumnsName());
		assertNull(t.getCell(0, 0).getValue());
		t.removeColumn("first");
		t.removeColumn(t.getColumns().getColumn("EXTRA"));
		assertEquals(Arrays.asList("ID", "NAZWA", "TYP"), t.getColumnsName());
		assertEquals(3, t.getRow(0).size());

		t.castIntegerToBoolean(2);
		assertEquals(Boolean.class, t.getColumns().getColumn(2).getTyp());
		// TYP in row order 3, 2, 1 is 5, 1, 0: nonzero values become true and 0 becomes false.
		assertEquals(Arrays.asList(true, true, false), Arrays.asList(t.getCell(0, 2).getValue(), t.getCell(1, 2).getValue(), t.getCell(2, 2).getValue()));
		t.castIntegerToStringByArray(0, new String[] { "zero", "one", "two", "three" });
		// ID 2 sits in row 1 and maps through the array to two. A search for null on NAZWA finds
		// no row, even though row 0 holds NULL.
		assertSame(t.getRow(1), t.getFirstRowByEqualColumnAndValue(0, "two"));
		assertNull(t.getFirstRowByEqualColumnAndValue(1, null));
		t.deleteRowWhereColumnEqual(0, "three");
		assertEquals(2, t.getRowsSize());
	}

	@Test(timeout = 30000)
	public void resultViews() throws Exception {
		DbConnection c = db("d3b");
		DataTable t = SqlDataAdapter.getDataTable(c.executeQuerySelectExd("select ID, NAZWA from P order by ID"));
		// CUT has width 3, so the six-letter value reads back as abc, while FULL keeps all six
		// letters.
		t.addNewColumn("CUT", String.class, 3);
		t.addNewColumn("FULL", String.class);
		t.fillColumn(2, "abcdef");
		t.fillColumn(3, "abcdef");
		ResultSet o = new ResultSetOFL(t);
		// Column numbers are 1-based: 4 is FULL, after ID, NAZWA and CUT.
		assertEquals("FULL", o.getMetaData().getColumnLabel(4));
		assertTrue(o.next());
		assertEquals(1, o.getInt("ID"));
		assertEquals("abcdefgh", o.getString(2));
		assertEquals("abc", o.getString("CUT"));
		assertEquals("abcdef", o.getString(4));
		assertTrue(o.next());
		assertTrue(o.next());
		assertNull(o.getString("NAZWA"));
		assertTrue(o.wasNull());
		// next past the third row returns false, yet last and relative(-1) still move to the rows
		// with IDs 3 and 2.
		assertFalse(o.next());
		assertTrue(o.last());
		assertEquals(3, o.getInt("ID"));
		assertNull(o.getObject("NAZWA"));
		assertTrue(o.wasNull());
		assertTrue(o.relative(-1));
		assertEquals(2, o.getInt("ID"));

		ResultSetExdM m = new ResultSetExdM(c.executeQuerySelectExd("select ID, NAZWA, TYP from P order by ID"));
		// Only the first two columns are renamed; TYP keeps its name, as getString("TYP") below
		// shows.
		m.setKolumnyNameArray(new ArrayList<String>(Arrays.asList("Numer", "Nazwa")));
		// TYP 0 and 1 map to off and on by index, and TYP 5 has no entry, so it reads as null. A
		// NAZWA absent from the map also reads as null, so abcdefgh becomes null and b becomes
		// Bee.
		m.castIntegerByIndexArrayToVarchar(3, new ArrayList<Object>(Arrays.asList("off", "on")));
		LinkedHashMap<Object, Object> names = new LinkedHashMap<Object, Object>();
		names.put("b", "Bee");
		m.castStringByHashMapToVarchar("Nazwa", names);
		assertEquals("Numer", m.getMetaData().getColumnName(1));
		assertEquals(java.sql.Types.VARCHAR, m.getMetaData().getColumnType(3));
		assertTrue(m.next());
		assertEquals(1, m.getInt("Numer"));
		assertEquals("off", m.getString(3));
		assertNull(m.getString("Nazwa"));
		assertTrue(m.next());
		assertEquals("Bee", m.getString("Nazwa"));
		assertEquals("on", m.getString("TYP"));
		assertTrue(m.next());
		assertNull(m.getString(3));
		assertTrue(m.wasNull());
		m.close();
		// wasNull tells of the value just read
		m = new ResultSetExdM(c.executeQuerySelectExd("select TYP, NAZWA from P where ID=3"));
		assertTrue(m.next());
		assertNull(m.getString(2));
		assertTrue(m.wasNull());
		assertEquals(5, m.getInt(1));
		assertFalse(m.wasNull());
		m.close();
		c.close();
	}
}
