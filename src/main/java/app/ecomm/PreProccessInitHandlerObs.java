/*
 * Runs one logging-only task on its own thread, but start() blocks until that thread finishes, so
 * the task is complete once start() returns. An Exception or Throwable in the task is logged and
 * sets the flag that isExceptionErrorIO() returns.
 */
package app.ecomm;

import app.pellavio.AManagerObsHandlerObs;

import com.al.utils.ExdLogger;
import com.al.utils.ThreadExd;

public class PreProccessInitHandlerObs extends AManagerObsHandlerObs 
{
	ThreadTask taskThd=null;
	boolean exceptionErrorIO=false;
	
	public void initArg(String sarg)
	{
	}
	
	public String getInternalIdent()
	{
		return "PreProccessInitHandlerObs";
	}
	public String getModuleName()
	{
		return "preProccessInitHandlerObs";
	}
	
	public void start()
	{
		exceptionErrorIO=false;
		taskThd=new ThreadTask();
		taskThd.setName(getInternalIdent());
		taskThd.startInterruptAutoExternal();
		
		try {
			// This join has no timeout. If the calling thread is interrupted, the interrupt is
			// logged and the task thread is stopped instead of waited for.
			taskThd.join();
		} catch (InterruptedException e) {
			ExdLogger.getInstanceRoot().error(e);
			stop();
		}		
	}
	public void stop()
	{
		taskThd.stopThreadLoopExternalWaitWithoutExcp();
	}
	public boolean isExceptionErrorIO() 
	{
		return exceptionErrorIO;
	}
	
	class ThreadTask extends ThreadExd
	{
		public void run() 
		{				    	
			try
			{
				ExdLogger.getInstanceRoot().info("PreProccessInitHandlerObs");				
				
				ExdLogger.getInstanceRoot().info("PreProccessInitHandlerObs: end task");					
			}
			catch(Exception ex)
			{
				ExdLogger.getInstanceRoot().error(ex);
				// Written by the task thread and read later through isExceptionErrorIO().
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
