package com.al.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs two related timer tasks: a one-shot start action and the main run, which may repeat. The
 * start action runs on its own timer so it is not delayed behind a long run.
 */
public abstract class TaskDualDelay
{
	// zmienne statyczne
	static Timer timerForPerformStartActionsGlobal = new Timer(true);
	static Timer timerForRunsGlobal = new Timer(true);
	
	// zmienne obiektowe
	Timer timerForPerformStartActions = timerForPerformStartActionsGlobal;
	Timer timerForRuns = timerForRunsGlobal;
	TimerTask timerTaskForPerformStartAction = null;
	TimerTask timerTaskForRun = null;

	
	public TaskDualDelay()
	{
		timerForRuns = timerForRunsGlobal;
		timerForPerformStartActions = timerForPerformStartActionsGlobal;
	} // KONIEC constructor TaskDualDelay()
	
	public TaskDualDelay(Timer _timerForRuns, Timer _timerForPerformStartActionsGlobal)
	{
		if(_timerForRuns != null) {timerForRuns = _timerForRuns;}
		if(_timerForPerformStartActionsGlobal != null) {timerForPerformStartActions = _timerForPerformStartActionsGlobal;}
	} // KONIEC constructor TaskDualDelay(Timer _timerForRuns, Timer _timerForPerformStartActionsGlobal)
	
	public void createTimerTaskForPerformStartAction()
	{
		timerTaskForPerformStartAction = new TimerTask()
		{
			public void run()
			{
				performStartAction();
			}
		};
	} // KONIEC public void createTimerTaskForPerformStartAction()
	
	public void createTimerTaskForRun()
	{
		timerTaskForRun = new TimerTask()
		{
			public void run()
			{
				// The qualified name is needed because a bare run() here would call the
				// TimerTask's own run and recurse.
				TaskDualDelay.this.run();
			}
		};
	} // KONIEC public void createTimerTaskForRun()
	
	public synchronized void performStartAction()
	{
		actionStart();
	} // KONIEC public void performStartAction()
	
	/**
	 * Cancels a pending start action before calling actionEnd so it cannot fire after the stop.
	 */
	public synchronized void performStopAction()
	{
		if( timerTaskForPerformStartAction != null )
		{
			timerTaskForPerformStartAction.cancel();
			timerTaskForPerformStartAction = null;
		} // KONIEC if( timerTaskForPerformStartAction != null )
		actionEnd();
	} // KONIEC public void performStopAction()
	
	public synchronized void cancelRun()
	{
		if( timerTaskForPerformStartAction != null )
		{
			timerTaskForPerformStartAction.cancel();
			timerTaskForPerformStartAction = null;
		} // KONIEC if( timerTaskForPerformStartAction != null )
		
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
	
	public synchronized void cancelStartActionRun()
	{
		if( timerTaskForPerformStartAction != null )
		{
			timerTaskForPerformStartAction.cancel();
			timerTaskForPerformStartAction = null;
		} // KONIEC if( timerTaskForPerformStartAction != null )
	} // KONIEC public synchronized void cancelStartActionRun()
	
	/**
	 * Every schedule method cancels the old tasks first and creates new ones, because a cancelled
	 * or already scheduled TimerTask cannot be scheduled again.
	 */
	public synchronized void schedulePeriod(long delayForActionStart,long periodForTask)
	{
		cancelRun();
		createTimerTaskForRun();
		createTimerTaskForPerformStartAction();
		timerForPerformStartActions.schedule(timerTaskForPerformStartAction,delayForActionStart);
		// The run starts at once while the start action waits delayForActionStart, so run can
		// happen before actionStart. Example: delay 500, period 1000 gives runs at 0, 1000, 2000
		// and the start action at 500.
		timerForRuns.schedule(timerTaskForRun,0,periodForTask);
	} // KONIEC public void schedulePeriod(long delayForActionStart,long periodForTask)
	
	public synchronized void schedulePeriod(long delayForActionStart,long periodForTask,long delatForTask)
	{
		cancelRun();
		createTimerTaskForRun();
		createTimerTaskForPerformStartAction();
		timerForPerformStartActions.schedule(timerTaskForPerformStartAction,delayForActionStart);
		// The last argument is the delay before the first run; note its order comes after the
		// period in this signature.
		timerForRuns.schedule(timerTaskForRun,delatForTask,periodForTask);
	} // KONIEC public synchronized void schedulePeriod(long delayForActionStart,long periodForTask,long delatForTask)
	
	public synchronized void schedulePeriodDelayAll(long delayForActionStart,long periodForTask,long delatForAll)
	{
		cancelRun();
		createTimerTaskForRun();
		createTimerTaskForPerformStartAction();
		// The start action delay is counted from after the common delay. Example: delatForAll 200,
		// delayForActionStart 300 gives a first run at 200 and the start action at 500.
		timerForPerformStartActions.schedule(timerTaskForPerformStartAction,delatForAll+delayForActionStart);
		timerForRuns.schedule(timerTaskForRun,delatForAll,periodForTask);
	} // KONIEC public synchronized void schedulePeriodDelayAll(long delayForActionStart,long periodForTask,long delatForAll)
	
	public synchronized void scheduleOnce(long delayForActionStart, long delayForTask)
	{
		cancelRun();
		createTimerTaskForRun();
		createTimerTaskForPerformStartAction();
		timerForPerformStartActions.schedule(timerTaskForPerformStartAction,delayForActionStart);
		timerForRuns.schedule(timerTaskForRun,delayForTask);
	} // KONIEC public synchronized void scheduleOnce(long delayForActionStart,long delayForTask)
	
	public synchronized void scheduleOnceDelayAll(long delayForActionStart, long delatForAll)
	{
		cancelRun();
		createTimerTaskForRun();
		createTimerTaskForPerformStartAction();
		timerForPerformStartActions.schedule(timerTaskForPerformStartAction,delatForAll+delayForActionStart);
		timerForRuns.schedule(timerTaskForRun,delatForAll);
	} // KONIEC public synchronized void scheduleOnceDelayAll(long delayForActionStart, long delatForAll)

	public synchronized void scheduleOnce(long delayForActionStart)
	{
		cancelRun();
		createTimerTaskForRun();
		createTimerTaskForPerformStartAction();
		timerForPerformStartActions.schedule(timerTaskForPerformStartAction,delayForActionStart);
		timerForRuns.schedule(timerTaskForRun,0);
	} // KONIEC public synchronized void scheduleOnce(long delayForActionStart)
	
	/**
	 * Replaces only the run task; a pending start action keeps its schedule.
	 */
	public synchronized void scheduleOnceTask()
	{
		cancelTaskRun();
		createTimerTaskForRun();
		timerForRuns.schedule(timerTaskForRun,0);
	} // KONIEC public synchronized void scheduleOnceTask()
	
	public synchronized void schedulePeriodTask(long periodForTask)
	{
		cancelTaskRun();
		createTimerTaskForRun();
		timerForRuns.schedule(timerTaskForRun,0,periodForTask);
	} // KONIEC public synchronized void schedulePeriodTask(long periodForTask)

	public synchronized void schedulePeriodTask(long periodForTask,long delayForTask)
	{
		cancelTaskRun();
		createTimerTaskForRun();
		timerForRuns.schedule(timerTaskForRun,delayForTask,periodForTask);
	} // KONIEC public synchronized void schedulePeriodTask(long periodForTask,long delayForTask)

	/**
	 * Replaces only the start action; the run task keeps its schedule.
	 */
	public synchronized void scheduleOncePerformStartAction(long delayForActionStart)
	{
		cancelStartActionRun();
		createTimerTaskForPerformStartAction();
		timerForPerformStartActions.schedule(timerTaskForPerformStartAction,delayForActionStart);
	} // KONIEC public void scheduleOncePerformStartAction(long delayForActionStart)
	
	
	public abstract void actionStart();
	public abstract void actionEnd();
	public abstract void run();
	
	
} // KONIEC public abstract class TaskDualDelay
