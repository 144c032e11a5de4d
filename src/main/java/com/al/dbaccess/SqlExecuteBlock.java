/*
 * Runs a text script of SQL statements one by one inside a single c.runTransaction call.
 * executeBlock splits on '^' and executeBlock2 on ';', and the regex also drops whitespace around
 * each separator. Pieces starting with '#' are skipped, COMMIT or COMMIT WORK in any case calls
 * c.commit(), and any other piece goes to c.executeNonQueryUpdate.
 */
package com.al.dbaccess;

import com.al.utils.IActionListinerExd;

public class SqlExecuteBlock {



public static void executeBlock(DbConnection c,String conent) throws Exception {
	// Whitespace is trimmed only next to a separator, so leading blanks on the first piece remain
	// and stop it matching '#' or COMMIT; a trailing '^' adds no empty piece because split drops
	// trailing empty strings.
	final String[] tab=conent.split("\\s*\\^\\s*");
	c.runTransaction(new ITransactionClient() {
		public void run() throws Exception {
			for (int j=0;j<tab.length;j++) {
				if (!tab[j].startsWith("#")) { // les lignes commençant par # sont ignorées
					if (tab[j].equalsIgnoreCase("COMMIT WORK") ||
							tab[j].equalsIgnoreCase("COMMIT")) {
						c.commit();
					}
					else
						c.executeNonQueryUpdate(tab[j]);
				}
			}
		}
	});
}

public static void executeBlock(DbConnection c, String conent,
		final IActionListinerExd callback) throws Exception {
	final String[] tab=conent.split("\\s*\\^\\s*");
	c.runTransaction(new ITransactionClient() {
		public void run() throws Exception {
			for (int j=0;j<tab.length;j++) {
				if (!tab[j].startsWith("#")) { // les lignes commençant par # sont ignorées
					if (tab[j].equalsIgnoreCase("COMMIT WORK") ||
							tab[j].equalsIgnoreCase("COMMIT")) {
						c.commit();
					}
					else
						c.executeNonQueryUpdate(tab[j]);
					
					// Receives the zero-based position among all pieces and the total count, so
					// for "a ^ #x ^ b" it gets (0, 3) then (2, 3).
					callback.actionPerformed(j, tab.length);
				}
			}
		}
	});
	
}

public static void executeBlock2(DbConnection c,String conent) throws Exception {
	final String[] tab=conent.split("\\s*\\;\\s*");
	c.runTransaction(new ITransactionClient() {
		public void run() throws Exception {
			for (int j=0;j<tab.length;j++) {
				if (!tab[j].startsWith("#")) { // les lignes commençant par # sont ignorées
					if (tab[j].equalsIgnoreCase("COMMIT WORK") ||
							tab[j].equalsIgnoreCase("COMMIT")) {
						c.commit();
					}
					else
						c.executeNonQueryUpdate(tab[j]);
				}
			}
		}
	});
}

public static void executeBlock2(DbConnection c, String conent,
		final IActionListinerExd callback) throws Exception {
	final String[] tab=conent.split("\\s*\\;\\s*");
	c.runTransaction(new ITransactionClient() {
		public void run() throws Exception {
			for (int j=0;j<tab.length;j++) {
				if (!tab[j].startsWith("#")) { // les lignes commençant par # sont ignorées
					if (tab[j].equalsIgnoreCase("COMMIT WORK") ||
							tab[j].equalsIgnoreCase("COMMIT")) {
						c.commit();
					}
					else
						c.executeNonQueryUpdate(tab[j]);
					callback.actionPerformed(j, tab.length);
				}
			}
		}
	});
	
}


}
