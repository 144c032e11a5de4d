package com.al.utils;

/**
 * Thread with a loop flag that subclasses are expected to check through isLoop, plus helpers that
 * start, interrupt or stop it and optionally join.
 */
public class ThreadExd extends Thread
{
	boolean loop = true;
	
	/**
	 * The interrupt is swallowed and the interrupted flag is not restored, so callers cannot see
	 * that the sleep was cut short.
	 */
	static public void sleepWithoutExcp(long czas)
	{
		try
		{
			Thread.sleep( czas );
		}
		catch( InterruptedException e )
		{}
	} // KONIEC public static void sleepWithoutExcp(long czas)
	

	public void startInterruptAutoExternalWait()
	throws InterruptedException
	{
		startInterruptAutoExternal();
		super.join();
	} // KONIEC public void startInterruptAutoExternalWait()
	
	public void startInterruptAutoExternalWaitWithoutExcp()
	{
		try
		{
			startInterruptAutoExternalWait();
		}
		catch( InterruptedException e )
		{}
	} // KONIEC public void startInterruptAutoExternalWaitWithoutExcp()


	public void stopThreadLoopExternalWait()
	throws InterruptedException
	{
		stopThreadLoopExternal();
		super.join();
	} // KONIEC public void stopThreadLoopExternalWait()
	
	public void stopThreadLoopExternalWaitWithoutExcp()
	{
		try
		{
			stopThreadLoopExternalWait();
		}
		catch( InterruptedException e )
		{}
	} // KONIEC public void stopThreadLoopExternalWaitWithoutExcp()

	public void joinThead()
	throws InterruptedException
	{
		super.join();
	} // KONIEC public void joinThead()

	public void joinThead(long t)
	throws InterruptedException
	{
		super.join(t);
	} // KONIEC public void joinThead(long t)


	/**
	 * Clears the flag first, then interrupts a live thread so it wakes from sleep or wait and sees
	 * the flag. A thread not started yet is left alone.
	 */
	public synchronized void stopThreadLoopExternal()
	{
		loop = false;
		if( getState() == State.RUNNABLE || getState() == State.BLOCKED || getState() == State.WAITING || getState() == State.TIMED_WAITING )
		{
			interrupt();
		}
	} // KONIEC public synchronized void stopThreadLoopExternal()
	
	/**
	 * Starts the thread on its first call; later calls interrupt it while it is alive, and calls
	 * after it has ended do nothing. A Thread cannot be started twice.
	 */
	public synchronized void startInterruptAutoExternal()
	{
		if( getState() == State.NEW )
		{
			loop = true;
			start();
		}
		else if( getState() == State.RUNNABLE || getState() == State.BLOCKED || getState() == State.WAITING || getState() == State.TIMED_WAITING )
		{
			interrupt();
		}
		else if( getState() == State.TERMINATED )
		{
			return;
		}
	} // KONIEC public synchronized void startInterruptAutoExternal()
	
	public synchronized void setStopLoop()
	{
		loop = false;
	} // KONIEC public synchronized void setStopLoop()
	
	public synchronized boolean isLoop()
	{
		return loop;
	} // KONIEC public synchronized boolean isLoop()
	
} // KONIEC public class ThreadExd extends Thread
