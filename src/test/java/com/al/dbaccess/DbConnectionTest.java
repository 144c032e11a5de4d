/*
 * Exercises DbConnection on separate in-memory HSQLDB databases that hold table T. One test fills
 * @name templates with SqlQuery and reads rows back through ResultSetExd's accessors and
 * collection helpers. One covers prepared and batched inserts, a template read from a file, and
 * both script runners. One checks runTransaction, script rollback and a non-critical driver code.
 * The last checks SqlQuery's literal formatting without a database.
 */
package com.al.dbaccess;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.Test;

/** Connect, SQL templates, prepared/batch/file queries, scripts, transactions, ResultSetExd. */
public class DbConnectionTest {

	static final String TABLE = "CREATE TABLE T (ID INTEGER PRIMARY KEY, NAZWA VARCHAR(50), KWOTA DOUBLE, DT TIMESTAMP)";

	/**
	 * where is appended after the table name, so callers pass "" for all rows or a clause that
	 * starts with where.
	 */
	static Object count(DbConnection c, String where) throws Exception {
		return c.executeQuerySelectExd("select count(*) from T " + where).getUniqueResultObject();
	}

	@Test(timeout = 30000)
	public void templatesAndResultSetExd() throws Exception {
		DbConnection c = DbTestSettings.hsqldb("d1a");
		c.executeNonQueryUpdate(TABLE);
		SqlQuery ins = new SqlQuery("insert into T (ID,NAZWA,KWOTA,DT) values (@id,@nazwa,@kwota,@dt)");
		ins.setInt("id", 1).setString("nazwa", "O'Brien").setDouble("kwota", 2.5)
				.setTimeStamp("dt", Timestamp.valueOf("2024-01-02 10:00:00"));
		// Strings are quoted with inner quotes doubled, numbers go in bare, and the timestamp
		// becomes a quoted string with its fraction.
		assertEquals("insert into T (ID,NAZWA,KWOTA,DT) values (1,'O''Brien',2.5,'2024-01-02 10:00:00.0')", ins.getSqlCommand());
		assertEquals(1, c.executeNonQueryInsert(ins.getSqlCommand()));
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("id", 2);
		m.put("nazwa", null);
		m.put("kwota", null);
		m.put("dt", null);
		// Null map values become NULL literals, so row 2 has only its ID set.
		c.executeNonQueryInsert(new SqlQuery("insert into T (ID,NAZWA,KWOTA,DT) values (@id,@nazwa,@kwota,@dt)").setFromHashMap(m).getSqlCommand());

		ResultSetExd r = c.executeQuerySelectExd(new SqlQuery("select ID,NAZWA,KWOTA,DT from T where NAZWA=@nazwa or ID=@id order by ID")
				.setString("nazwa", "O'Brien").setObject("id", 2).getSqlCommand());
		assertTrue(r.next());
		assertEquals(1, r.getInt("ID"));
		assertEquals("O'Brien", r.getString(2));
		assertEquals(2.5, r.getDouble("KWOTA"), 0);
		assertEquals(Timestamp.valueOf("2024-01-02 10:00:00"), r.getTimestamp(4));
		assertTrue(r.next());
		assertNull(r.getString("NAZWA"));
		assertTrue(r.wasNull());
		// getStringNNES gives an empty string where getString gives null.
		assertEquals("", r.getStringNNES("NAZWA"));
		assertNull(r.getObject(4));
		assertFalse(r.next());

		assertEquals(Arrays.asList(1, 2), c.executeQuerySelectExd("select ID from T order by ID").getListOfObject(false));
		LinkedHashMap<Object, Object> byId = new LinkedHashMap<Object, Object>();
		byId.put(1, "O'Brien");
		byId.put(2, null);
		// Column 1 becomes the key and column 2 the value, in row order; ID 2 keeps its null
		// value.
		assertEquals(byId, c.executeQuerySelectExd("select ID,NAZWA from T order by ID").getMapOfObject(true, 1, 2));
		assertEquals(2, c.executeQuerySelectExd("select ID,NAZWA from T order by ID").getRowsAsList().size());
		// In the row maps a null column is left out, so the map for ID 2 holds only ID.
		assertEquals("[{ID=1, NAZWA=O'Brien}, {ID=2}]",
				c.executeQuerySelectExd("select ID,NAZWA from T order by ID").getRowsAsListRowAsMap(false).toString());
		assertArrayEquals(new Object[] { 2, null }, c.executeQuerySelectExd("select ID,NAZWA from T where ID=2").getUniqueResult());
		// An empty result gives null from getUniqueResult, not an empty array.
		assertNull(c.executeQuerySelectExd("select ID from T where ID=3").getUniqueResult());
		c.close();
	}

	@Test(timeout = 30000)
	public void preparedBatchFileAndScripts() throws Exception {
		DbConnection c = DbTestSettings.hsqldb("d1b");
		c.executeNonQueryUpdate(TABLE);
		SqlPreparedQuery p = new SqlPreparedQuery(c, "insert into T (ID,NAZWA) values (?,?)");
		p.setInt(1, 1);
		p.setString(2, "a'1");
		p.addBatch();
		p.setInt(1, 2);
		p.setString(2, "b");
		p.addBatch();
		p.executeBatch();
		SqlPreparedQuery sel = new SqlPreparedQuery(c, "select NAZWA from T where ID=?");
		sel.setInt(1, 1);
		assertEquals("a'1", sel.executeQueryExd().getUniqueResultObject());

		SqlQueryBatch b = new SqlQueryBatch(c);
		b.addBatch("insert into T (ID,NAZWA) values (3,'c')");
		b.addBatch("insert into T (ID,NAZWA) values (4,'d')");
		b.executeBatch();

		File f = File.createTempFile("query", ".sql");
		f.deleteOnExit();
		Files.write(f.toPath(), "select count(*) from T where NAZWA<>@nazwa".getBytes(StandardCharsets.UTF_8));
		SqlQueryFile q = SqlQueryFile.getSqlQueryFile(f.toURI().toURL());
		// Three of the four rows have a NAZWA other than b.
		assertEquals(3, c.executeQuerySelectExd(q.setString("nazwa", "b").getSqlCommand()).getUniqueResultObject());

		// executeBlock runs pieces split on ^ and skips a piece that starts with #, so ID 6 never
		// appears; executeBlock2 splits on ;. Auto-commit is still on afterwards.
		SqlExecuteBlock.executeBlock(c, "insert into T (ID,NAZWA) values (5,'e') ^\n"
				+ "#insert into T (ID,NAZWA) values (6,'f') ^\nCOMMIT WORK ^ update T set NAZWA='x' where ID=5");
		SqlExecuteBlock.executeBlock2(c, "insert into T (ID) values (7); insert into T (ID) values (8)");
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 7, 8), c.executeQuerySelectExd("select ID from T order by ID").getListOfObject(false));
		assertEquals("x", c.executeQuerySelectExd("select NAZWA from T where ID=5").getUniqueResultObject());
		assertTrue(c.getAutoCommit());
		c.close();
	}

	@Test(timeout = 30000)
	public void transactionsCommitOrRollBack() throws Exception {
		final DbConnection c = DbTestSettings.hsqldb("d1c");
		c.executeNonQueryUpdate(TABLE);
		// runTransaction keeps the insert when the body returns. When the body throws, the insert
		// is undone, the same exception reaches the caller and auto-commit is on again.
		c.runTransaction(() -> c.executeNonQueryInsert("insert into T (ID) values (1)"));
		assertEquals(1, count(c, ""));
		try {
			c.runTransaction(() -> {
				c.executeNonQueryInsert("insert into T (ID) values (2)");
				throw new IllegalStateException("client failed");
			});
			fail();
		} catch (IllegalStateException ex) {
			assertEquals("client failed", ex.getMessage());
		}
		assertEquals(1, count(c, ""));
		assertTrue(c.getAutoCommit());
		// a failing script is rolled back to its last COMMIT piece
		try {
			// Here ID 3 survives and ID 4 is gone, and the failure reaches the caller as
			// DbUpdateException.
			SqlExecuteBlock.executeBlock(c, "insert into T (ID) values (3) ^ COMMIT ^ insert into T (ID) values (4) ^ insert into NOTABLE values (1)");
			fail();
		} catch (DbUpdateException ex) {
		}
		assertEquals(Arrays.asList(1, 3), c.executeQuerySelectExd("select ID from T order by ID").getListOfObject(false));
		// a listed driver code (HSQLDB -104, duplicate key) is non-critical through DbConnection's own exception
		c.kodyNieKrytyczne.add(-104);
		try {
			// ID 1 already exists, so the insert fails with DbInsertException, which
			// czyDbBladNieKrytyczny then reports as listed.
			c.executeNonQueryInsert("insert into T (ID) values (1)");
			fail();
		} catch (DbInsertException ex) {
			assertTrue(c.czyDbBladNieKrytyczny(ex));
		}
		c.close();
	}

	@Test
	public void literalRules() {
		// Both @a get it's, setIIString("a", ...) fills @iai, and replacing @a leaves @iai intact.
		// Boolean true becomes 1, and a null Integer becomes NULL.
		SqlQuery q = new SqlQuery("@a = @a and @iai and @b and @c and @d");
		q.setString("a", "it's").setIIString("a", "x'y").setObject("b", Boolean.TRUE).setInt("c", (Integer) null)
				.setObject("d", Timestamp.valueOf("2024-01-02 03:04:05"));
		assertEquals("'it''s' = 'it''s' and 'x''y' and 1 and NULL and '2024-01-02 03:04:05.0'", q.getSqlCommand());
		assertEquals("NULL", SqlQuery.getSqlStringForObject(null));
		assertEquals("'10:11:12'", SqlQuery.getSqlStringForObject(java.sql.Time.valueOf("10:11:12")));
		assertEquals("'2024-01-02'", SqlQuery.getSqlStringForObject(java.sql.Date.valueOf("2024-01-02")));
		assertEquals("'a''b'", SqlQuery.getSqlStringForObject("a'b"));
		assertEquals("\"a\"\"b\"", SqlQuery.getStringDoubleQuoted("a\"b"));
		// IN lists join the literals with commas and no spaces.
		assertEquals("1,'x''',NULL", SqlQuery.getStringINFromArray(new Object[] { 1, "x'", null }));
		StringBuilder sb = new StringBuilder();
		// The float 2.5f is appended as 2.5 to the first builder.
		SqlQuery.getSqlStringForObjectWithAppendTo(2.5f, sb, new StringBuilder());
		assertEquals("2.5", sb.toString());
	}
}
