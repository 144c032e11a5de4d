/*
 * Runs one background task thread for this manager handler; the task only logs a start and an end
 * message. start() clears the error flag and launches the thread, and stop() and waitForInit()
 * then act on that thread, so they need start() to have run first. Any Exception or Throwable in
 * the task is logged and sets the flag that isExceptionErrorIO() returns.
 */
package app.ecomm;

import app.pellavio.AManagerObsHandlerObs;

import com.al.utils.ExdLogger;
import com.al.utils.ThreadExd;

public class PreProccessHandlerObs extends AManagerObsHandlerObs 
{
	ThreadTask taskThd=null;
	boolean exceptionErrorIO=false;
	
	public void initArg(String sarg)
	{
	}
	
	public String getInternalIdent()
	{
		return "PreProccessHandlerObs";
	}
	public String getModuleName()
	{
		return "preProccessHandlerObs";
	}
	
	public void start()
	{
		exceptionErrorIO=false;
		taskThd=new ThreadTask();
		taskThd.setName(getInternalIdent());
		taskThd.startInterruptAutoExternal();
	}
	public void stop()
	{
		taskThd.stopThreadLoopExternalWaitWithoutExcp();
	}
	public boolean isExceptionErrorIO() 
	{
		return exceptionErrorIO;
	}
	public void waitForInit(long t)
	{
		try {
			// Waits at most t milliseconds, and a t of 0 waits until the thread ends; an interrupt
			// ends the wait silently, so the caller cannot tell a timeout from completion.
			taskThd.join(t);
		} catch (InterruptedException e) {
		}
	}	
	
	class ThreadTask extends ThreadExd
	{
		public void run() 
		{				    	
			try
			{
				ExdLogger.getInstanceRoot().info("PreProccessHandlerObs");				
				
				ExdLogger.getInstanceRoot().info("PreProccessHandlerObs: end task");					
			}
			catch(Exception ex)
			{
				ExdLogger.getInstanceRoot().error(ex);
				exceptionErrorIO=true;
			}
			catch(Throwable ex)
			{
				ExdLogger.getInstanceRoot().error(ex);
				exceptionErrorIO=true;
			}
		} 				
	}	
}
