/*
 * Runs the same create, use and drop cycle for annotated row classes on three databases, checking
 * each persister against the others through shared rows and one shared sequence. Osoba maps to
 * table OSOBA with its ID drawn from GEN_OSOBA, and crud drives one persister through insert,
 * read, partial and full update, list, scroll and delete. crud runs twice per HSQLDB and Firebird
 * test on the same table, so the ids asserted later (5, 6, 7 and so on) count every id the earlier
 * runs used up. Each test creates its objects first and drops them last.
 */
package com.al.dbaccess;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/** Annotated objects persisted on HSQLDB, Firebird and MariaDB; tables created and dropped. */
public class SqlObjectPersienterTest {

	/**
	 * Row class for table OSOBA; fields are public and the column names match the field names.
	 */
	@SqlObjectTableAnnotation(tableName = "OSOBA")
	public static class Osoba {
		/**
		 * ID comes from generator GEN_OSOBA; a null ID on save asks for the next value.
		 */
		@SqlObjectPKAnnotation(generatOrSequenceName = "GEN_OSOBA", generatedIndexSequence = 1)
		public Integer ID;
		@SqlObjectColCrtAnnotation(size = 40)
		public String NAZWA;
		public Double KWOTA;
		public Date DT;

		/**
		 * Public no-argument constructor, kept beside the test constructor below.
		 */
		public Osoba() {
		}

		Osoba(Integer id, String nazwa, Double kwota) {
			ID = id;
			NAZWA = nazwa;
			KWOTA = kwota;
			DT = Timestamp.valueOf("2024-01-02 10:00:00");
		}
	}

	/**
	 * Row class with boxed types outside Osoba's set, used to check the values read back.
	 */
	@SqlObjectTableAnnotation(tableName = "MIARA")
	public static class Miara {
		@SqlObjectPKAnnotation
		public Integer ID;
		public Float F;
		public Short S;
		public Byte B;
		public BigDecimal BD;
	}

	/**
	 * Builds "id:name" pairs separated by single spaces and trims the last one, for example "2:Ann
	 * 3:Bob"; every element must be an Osoba.
	 */
	static String names(ArrayList ls) {
		StringBuilder sb = new StringBuilder();
		for (Object o : ls) sb.append(((Osoba) o).ID).append(':').append(((Osoba) o).NAZWA).append(' ');
		return sb.toString().trim();
	}

	/** save with a generated id, saveOrUpdate, load, list, scroll, update, update one column, delete */
	static void crud(SqlObjectPersienterDyn p, DbConnection c) throws Exception {
		// The apostrophe in the name checks that string values are quoted correctly in the
		// generated SQL.
		Osoba a = new Osoba(null, "O'Brien", 1.5);
		p.save(c, a);
		// ID 0 with saveOrUpdate is expected to insert and take the next generated id, so b.ID is
		// a.ID + 1.
		Osoba b = new Osoba(0, "Bob", 2.0);
		p.saveOrUpdate(c, b);
		assertNotNull(a.ID);
		assertEquals(a.ID + 1, (int) b.ID);
		Osoba l = (Osoba) p.loadObject(c, a.ID);
		assertEquals("O'Brien", l.NAZWA);
		assertEquals(1.5, l.KWOTA, 0);
		assertEquals(a.DT.getTime(), l.DT.getTime());
		// Loading by a null key returns null rather than throwing.
		assertNull(p.loadObject(c, (Object) null));

		a.NAZWA = "Ann";
		p.update(c, a);
		// Only KWOTA is written by updateColumn, so the list below still shows Bob and not "not
		// written".
		b.NAZWA = "not written";
		b.KWOTA = 7.0;
		p.updateColumn(c, "KWOTA", b);
		assertEquals(a.ID + ":Ann " + b.ID + ":Bob", names(p.list(c, "where ID>=" + a.ID + " order by ID")));
		b.NAZWA = "Bobby";
		// b now has a stored id, so saveOrUpdate updates that row; the scroll reads back both the
		// new name and the KWOTA written earlier.
		p.saveOrUpdate(c, b);
		ResultSetExd s = p.scroll(c, "where ID=" + b.ID);
		assertTrue(s.next());
		Osoba sb = (Osoba) s.getObject();
		s.close();
		assertEquals("Bobby", sb.NAZWA);
		assertEquals(7.0, sb.KWOTA, 0);
		p.delete(c, a);
		assertNull(p.loadObject(c, a.ID));
	}

	static void quietly(DbConnection c, String sql) {
		try {
			c.executeNonQueryUpdate(sql);
		} catch (Exception ex) {
		}
	}

	@Test(timeout = 60000)
	public void hsqldb() throws Exception {
		DbConnection c = DbTestSettings.hsqldb("d2");
		c.executeNonQueryUpdate(SqlObjectCreateTable.createTableForHsqldb(Osoba.class, null, false));
		for (String q : SqlObjectCreateTable.createSequencesForHsqldb(Osoba.class)) c.executeNonQueryUpdate(q);
		c.executeNonQueryUpdate(SqlObjectCreateTable.createIndexForHsqldb("IX_OSOBA", "OSOBA", "NAZWA", false));
		c.executeNonQueryUpdate(SqlObjectCreateTable.createAliasHsqldb("ABS2", "java.lang.Math.abs"));
		// ABS2 is bound to Math.abs; the call returns the Double 3.0.
		assertEquals(3.0, c.executeQuerySelectExd("call ABS2(-3)").getUniqueResultObject());

		// Both runs use the same table and sequence: the first takes ids 1 and 2, the second 3 and
		// 4, and rows 2 and 4 ("Bobby") remain.
		crud(new SqlObjectPersienterHsqldb(Osoba.class), c);
		SqlObjectPersienterDynHsqldb d = new SqlObjectPersienterDynHsqldb(Osoba.class);
		crud(d, c);
		assertEquals(1, d.listWithLimit(c, 1, "order by ID").size());
		// Descending with limit 1 yields only row 4, so a second next() is false.
		ResultSetExd s = d.scrollWithLimit(c, 1, "order by ID desc");
		assertTrue(s.next());
		assertEquals("Bobby", ((Osoba) s.getObject()).NAZWA);
		assertFalse(s.next());
		// Four ids were used by the two crud runs, so the sequence gives 5 and then 6.
		assertEquals(Integer.valueOf(5), UtilsDbFuncs.getNewIdIntegerHsqldb(c, "GEN_OSOBA"));
		assertEquals(Long.valueOf(6), UtilsDbFuncs.getNewIdLongHsqldb(c, "GEN_OSOBA"));
		// boxed Float, Short, Byte and BigDecimal fields are read back, not left null
		c.executeNonQueryUpdate("CREATE TABLE MIARA (ID INTEGER PRIMARY KEY, F REAL, S SMALLINT, B TINYINT, BD DECIMAL(10,2))");
		Miara m = new Miara();
		m.ID = 1;
		m.F = 1.5f;
		m.S = 2;
		m.B = 3;
		m.BD = new BigDecimal("4.25");
		new SqlObjectPersienterDynHsqldb(Miara.class).save(c, m);
		Miara ml = (Miara) new SqlObjectPersienterDynHsqldb(Miara.class).loadObject(c, 1);
		// Boxed Float, Short and Byte are equal only to the same type, and BigDecimal equality
		// includes scale, so 4.25 read from DECIMAL(10,2) must keep scale 2.
		assertEquals(Arrays.asList(1.5f, (short) 2, (byte) 3, new BigDecimal("4.25")), Arrays.asList(ml.F, ml.S, ml.B, ml.BD));

		c.executeNonQueryUpdate(SqlObjectCreateTable.dropTableForHsqldb(Osoba.class, false));
		// Each second drop runs on an object that is already gone and is expected not to fail,
		// which the true flag allows.
		c.executeNonQueryUpdate(SqlObjectCreateTable.dropTableForHsqldb("OSOBA", true));
		c.executeNonQueryUpdate(SqlObjectCreateTable.dropSequenceForHsqldb("GEN_OSOBA", false));
		c.executeNonQueryUpdate(SqlObjectCreateTable.dropSequenceForHsqldb("GEN_OSOBA", true));
		c.close();
	}

	@Test(timeout = 60000)
	public void firebird() throws Exception {
		final DbConnection c = DbTestSettings.firebird();
		// Clears leftovers from an earlier run that stopped early; each may be missing, so
		// failures are ignored.
		quietly(c, "DROP TRIGGER OSOBA_BI");
		quietly(c, SqlObjectCreateTable.dropTableForFirebird(Osoba.class));
		quietly(c, SqlObjectCreateTable.dropSequenceForFirebird("GEN_OSOBA"));
		c.executeNonQueryUpdate(SqlObjectCreateTable.createTableForFirebird(Osoba.class));
		for (String q : SqlObjectCreateTable.createSequencesForFirebird(Osoba.class)) c.executeNonQueryUpdate(q);
		c.executeNonQueryUpdate(SqlObjectCreateTable.createIndexForFirebird("IX_OSOBA", "OSOBA", "NAZWA", false));
		try {
			crud(new SqlObjectPersienterFB(Osoba.class), c);
			final SqlObjectPersienterDynFB d = new SqlObjectPersienterDynFB(Osoba.class);
			crud(d, c);
			// The trigger fills a null ID from GEN_OSOBA on insert, which the save-without-key
			// calls below depend on.
			c.executeNonQueryUpdate("CREATE TRIGGER OSOBA_BI FOR OSOBA BEFORE INSERT AS BEGIN "
					+ "IF (NEW.ID IS NULL) THEN NEW.ID = GEN_ID(GEN_OSOBA, 1); END");
			Osoba r = new Osoba(null, "ret", 1.0);
			// The two crud runs used ids 1 to 4, so the trigger gives 5 and the call writes it
			// back into r.ID.
			d.saveWithOutPKWithReturn(c, r);
			assertEquals(Integer.valueOf(5), r.ID);
			Osoba m = new Osoba(null, "match", 1.0);
			d.saveWithOutPKWithMatchingWithReturn(c, m);
			assertEquals(Integer.valueOf(6), m.ID);
			m.NAZWA = "matched";
			// m already has ID 6, so the matching save updates that row instead of inserting, and
			// the id stays 6.
			d.saveWithOutPKWithMatchingWithReturn(c, m);
			assertEquals(Integer.valueOf(6), m.ID);
			Osoba f = new Osoba(null, "fb", 1.0);
			new SqlObjectPersienterFB(Osoba.class).saveWithOutPKWithReturn(c, f);
			assertEquals(Integer.valueOf(7), f.ID);

			// The lock reads run inside a transaction; rows 2, 4, 5, 6 and 7 exist, so five are
			// listed.
			c.runTransaction(() -> {
				assertEquals("matched", ((Osoba) d.loadObjectWithLock(c, false, 6)).NAZWA);
				assertEquals(5, d.listWithLock(c, false, "order by ID").size());
				ResultSetExd s = new SqlObjectPersienterFB(Osoba.class).scrollWithLock(c, false, "where ID=7");
				assertTrue(s.next());
				s.close();
			});
			// Ordered by ID with limit 2, the first two rows are 2 and 4, both renamed Bobby by
			// crud.
			assertEquals("2:Bobby 4:Bobby", names(d.listWithLimit(c, 2, "order by ID")));
			ResultSetExd s = new SqlObjectPersienterFB(Osoba.class).scrollWithLimit(c, 1, "order by ID desc");
			assertTrue(s.next());
			assertEquals("fb", ((Osoba) s.getObject()).NAZWA);
			s.close();
			// Ids up to 7 were used, so the generator gives 8 and then 9.
			assertEquals(Integer.valueOf(8), UtilsDbFuncs.getNewIdIntegerFirebird(c, "GEN_OSOBA"));
			assertEquals(Long.valueOf(9), UtilsDbFuncs.getNewIdLongFirebird(c, "GEN_OSOBA"));
			Date now = UtilsDbFuncs.getCurrentTimeStampFromServerWithCheckLagFirebird(c);
			// The server time must be within a minute of the local clock.
			assertTrue(Math.abs(now.getTime() - System.currentTimeMillis()) < 60000);
		} finally {
			// The trigger exists only if the test got past its creation, so its drop may fail and
			// is ignored.
			quietly(c, "DROP TRIGGER OSOBA_BI");
			c.executeNonQueryUpdate(SqlObjectCreateTable.dropTableForFirebird(Osoba.class));
			c.executeNonQueryUpdate(SqlObjectCreateTable.dropSequenceForFirebird("GEN_OSOBA"));
			c.close();
		}
	}

	@Test(timeout = 60000)
	public void mariadb() throws Exception {
		final DbConnection c = DbTestSettings.mariadb();
		c.executeNonQueryUpdate("DROP TABLE IF EXISTS OSOBA");
		// The table is written by hand with AUTO_INCREMENT supplying the id instead of a sequence.
		c.executeNonQueryUpdate("CREATE TABLE OSOBA (ID INTEGER AUTO_INCREMENT PRIMARY KEY, NAZWA VARCHAR(40), KWOTA DOUBLE, DT DATETIME)");
		try {
			final SqlObjectPersienterDynMySql p = new SqlObjectPersienterDynMySql(Osoba.class, false, false);
			Osoba a = new Osoba(null, "O'Brien", 1.5);
			// save3 writes the generated key back into the object, so b.ID comes out as a.ID + 1.
			p.save3(c, a);
			Osoba b = new Osoba(null, "Bob", 2.0);
			p.save3(c, b);
			assertEquals(a.ID + 1, (int) b.ID);
			c.runTransaction(() -> assertEquals("O'Brien", ((Osoba) p.loadObjectWithLock(c, false, a.ID)).NAZWA));
			b.KWOTA = 3.0;
			p.updateColumn(c, "KWOTA", b);
			b.NAZWA = "Bobby";
			p.saveOrUpdate(c, b);
			// Descending with limit 1 returns only b, with the name set by the full update.
			assertEquals(b.ID + ":Bobby", names(p.listWithLimit(c, 1, "order by ID desc")));
			ResultSetExd s = p.scrollWithLimit(c, 1, "where ID=" + b.ID);
			assertTrue(s.next());
			assertEquals(3.0, ((Osoba) s.getObject()).KWOTA, 0);
			s.close();
			p.delete(c, a);
			// An empty clause lists every row; only b is left after a is deleted.
			assertEquals(1, p.listWithLock(c, false, "").size());
		} finally {
			c.executeNonQueryUpdate("DROP TABLE OSOBA");
			c.close();
		}
	}
}
