package com.al.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Single-task version of TaskDualDelay: schedules only run() on a timer that may be shared.
 */
public abstract class TaskSingle
{
	// zmienne statyczne
	static Timer timerForRunsGlobal = new Timer(true);
	
	// zmienne obiektowe
	Timer timerForRuns = null;
	TimerTask timerTaskForRun = null;
	
	public TaskSingle()
	{
		timerForRuns = timerForRunsGlobal;
	} // KONIEC constructor TaskSingle()
	
	/**
	 * A null timer here makes every schedule call throw, since there is no fallback to the shared
	 * timer.
	 */
	public TaskSingle(Timer _timer)
	{
		timerForRuns = _timer;
	} // KONIEC constructor TaskSingle(Timer _timer)
	
	public void createTimerTaskForRun()
	{
		timerTaskForRun = new TimerTask()
		{
			public void run()
			{
				// Calls the outer run(), not the TimerTask's own run.
				TaskSingle.this.run();
			}
		};
	} // KONIEC public void createTimerTaskForRun()
	
	public synchronized void cancelRun()
	{
		if( timerTaskForRun != null )
		{
			timerTaskForRun.cancel();
			timerTaskForRun = null;
		} // KONIEC if( timerTaskForRun != null )
	} // KONIEC public synchronized void cancelRun()
	
	public synchronized void cancelTaskRun()
	{
		if( timerTaskForRun != null )
		{
			timerTaskForRun.cancel();
			timerTaskForRun = null;
		} // KONIEC if( timerTaskForRun != null )
	} // KONIEC public synchronized void cancelTaskRun()

	/**
	 * Cancels and recreates the task on each call because a TimerTask can be scheduled only once.
	 * Note the period comes before the delay in the two-argument form.
	 */
	public synchronized void schedulePeriod(long periodForTask)
	{
		cancelRun();
		createTimerTaskForRun();
		timerForRuns.schedule(timerTaskForRun,0,periodForTask);
	} // KONIEC public void schedulePeriod(long periodForTask)
	
	public synchronized void schedulePeriod(long periodForTask,long delayForTask)
	{
		cancelRun();
		createTimerTaskForRun();
		timerForRuns.schedule(timerTaskForRun,delayForTask,periodForTask);
	} // KONIEC public void schedulePeriod(long periodForTask,long delayForTask)
	
	public synchronized void scheduleOnce(long delayForTask)
	{
		cancelRun();
		createTimerTaskForRun();
		timerForRuns.schedule(timerTaskForRun,delayForTask);
	} // KONIEC public void scheduleOnce(long delayForTask)

	public synchronized void scheduleOnce()
	{
		cancelRun();
		createTimerTaskForRun();
		timerForRuns.schedule(timerTaskForRun,0);
	} // KONIEC public void scheduleOnce()

	
	public abstract void run();
	
	
} // KONIEC public abstract class TaskSingle
