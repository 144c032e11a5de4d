/*
 * Builds DbConnection objects for the db tests. Each factory hands a driver class, URL, user and
 * password to DbDatabase.init, then connects with connectTo(false, empty list). HSQLDB uses a
 * named in-memory database. The Firebird and MariaDB settings are each looked up through get.
 */
package com.al.dbaccess;

import java.util.ArrayList;

/**
 * Where the db tests find their servers: a system property, else an environment variable, else the
 * default that .ci/run sets up on 127.0.0.1 (HSQLDB runs in memory).
 */
public class DbTestSettings {

	/**
	 * A set system property wins over the environment variable, and the environment variable wins
	 * over the default.
	 */
	static String get(String prop, String env, String def) {
		String v = System.getProperty(prop);
		if (v == null) v = System.getenv(env);
		return v != null ? v : def;
	}

	static DbConnection connect(String driver, String url, String user, String pass) throws Exception {
		DbDatabase db = new DbDatabase();
		db.init(driver, url, user, pass);
		return db.connectTo(false, new ArrayList<Integer>());
	}

	public static DbConnection hsqldb(String name) throws Exception {
		return connect("org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:" + name, "sa", "");
	}

	public static DbConnection firebird() throws Exception {
		return connect("org.firebirdsql.jdbc.FBDriver",
				get("db.fb.url", "DB_FB_URL", "jdbc:firebirdsql://127.0.0.1:3050//var/lib/firebird/3.0/data/test.fdb?charSet=UTF-8"),
				get("db.fb.user", "DB_FB_USER", "SYSDBA"), get("db.fb.password", "DB_FB_PASSWORD", "masterkey"));
	}

	public static DbConnection mariadb() throws Exception {
		return connect("org.mariadb.jdbc.Driver",
				get("db.mysql.url", "DB_MYSQL_URL", "jdbc:mariadb://127.0.0.1:3306/test"),
				get("db.mysql.user", "DB_MYSQL_USER", "test"), get("db.mysql.password", "DB_MYSQL_PASSWORD", "test"));
	}
}
