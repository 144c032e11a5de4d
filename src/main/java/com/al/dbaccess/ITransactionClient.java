package com.al.dbaccess;

/**
 * 
 * Zadanie realizowane podczas transakcji.
 *
 */
public interface ITransactionClient
{
	/**
	 * Any exception thrown here rolls back the transaction in runTransaction and is rethrown to
	 * its caller.
	 */
	public void run() throws Exception;
}
