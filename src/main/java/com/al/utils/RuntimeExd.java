package com.al.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs an external command and collects its standard output and standard error as text, each
 * drained on its own thread so a full pipe cannot block the child process. Set either command or
 * commandarray; command wins when both are set.
 */
public class RuntimeExd
{
	//objects
	
	String command = null;
	String[] commandarray = null;
	/**
	 * Set to -1 whenever a run starts or exec fails, so a non-zero value means "not finished or
	 * failed" as well as a real non-zero exit code.
	 */
	volatile int exitValue = 0;
	/**
	 * Grows by one line plus the platform line separator per line read; it is never reset, so
	 * reusing the object appends to the previous run's text.
	 */
	volatile String outErr = "";
	volatile String outStd = "";
	Process proc = null;
	/**Buffer to store the Standard error.*/
	BufferedReader procesOutputErr = null;
	/**Buffer to store the Standard output.*/
	BufferedReader procesOutputStd = null;
	WatekRead thdRead = null;
	WatekRead2 thdRead2 = null;
	WatekWait thdWait = null;
	/**
	 * Becomes true once the streams are closed, on success, interrupt or error alike; it does not
	 * mean the exit code was zero.
	 */
	volatile boolean zakonczony = false;
	
	boolean printCmdLogger = true;
	boolean printCmdLoggerErr = true;
	
	//kodowanie strumieni procesu
	public String charset = "UTF-8";
	
	public RuntimeExd(){}
	
	public RuntimeExd(String c)
	{
		command = c;
	} // KONIEC public RuntimeExd(String c)
	
	public RuntimeExd(String[] ca)
	{
		commandarray = ca;
	} // KONIEC public RuntimeExd(String[] ca)
	
	/**
	 * Drains standard error line by line. Ends when readLine returns null at end of stream or when
	 * the stream is closed under it, which is logged as an error.
	 */
	public class WatekRead extends Thread
	{
		public WatekRead()
		{
			super();
		} // KONIEC public WatekRead()
		
		@Override
		public void run()
		{
			try
			{
				String newl = System.getProperty( "line.separator" );
				String ret = null;
				
				while( (ret = procesOutputErr.readLine()) != null )
				{
					// String concatenation copies the whole buffer per line, so very long outputs
					// cost quadratic time.
					outErr = outErr + ret + newl;
					if(printCmdLoggerErr) {ExdLogger.getInstanceRootComAL().info(ret);}
				} // KONIEC while( (ret = procesOutputErr.readLine()) != null )
			} // KONIEC try
			catch(Exception ex)
			{
				ExdLogger.getInstanceRootComAL().error(ex);
			} // KONIEC catch(Exception ex)
		} // KONIEC run()
	} // KONIEC public class WatekRead extends Thread
	
	/**
	 * Same as WatekRead, but drains standard output into outStd.
	 */
	public class WatekRead2 extends Thread
	{
		public WatekRead2()
		{
			super();
		} // KONIEC public WatekRead2()
		
		@Override
		public void run()
		{
			try
			{
				String newl = System.getProperty( "line.separator" );
				String ret = null;
				
				while( (ret = procesOutputStd.readLine()) != null )
				{
					outStd = outStd + ret + newl;
					if(printCmdLogger) {ExdLogger.getInstanceRootComAL().info(ret);}
				} // KONIEC while( (ret = procesOutputStd.readLine()) != null )
			} // KONIEC try
			catch(Exception ex)
			{
				ExdLogger.getInstanceRootComAL().error(ex);
			} // KONIEC catch(Exception ex)
		} // KONIEC run()
	} // KONIEC public class WatekRead2 extends Thread
	
	/**
	 * Background form of linkToProcWait: attaches readers to proc, waits for it, then closes the
	 * streams and sets zakonczony.
	 */
	public class WatekWait extends Thread
	{
		public WatekWait()
		{
			super();
		} // KONIEC public WatekWait()
		
		
		@Override
		public void run()
		{
			try
			{
				// The readers must exist before the drain threads start, since those threads read
				// these fields directly.
				procesOutputErr = new BufferedReader (new InputStreamReader(proc.getErrorStream(),charset));
				procesOutputStd = new BufferedReader (new InputStreamReader(proc.getInputStream() ,charset));
				thdRead = new WatekRead();
				thdRead.start();
				thdRead2 = new WatekRead2();
				thdRead2.start();
				//poczekaj na zakonczenie procesu
				proc.waitFor();
				// The exit code is stored before joining the readers, so getExitValue can show the
				// real code while outStd and outErr are still filling; wait for zakonczony before
				// reading the output.
				exitValue = proc.exitValue();
				// Joining both readers after waitFor makes sure the remaining buffered output has
				// been read before the streams are closed.
				thdRead.join();
				thdRead2.join();
				try {procesOutputErr.close();}
				catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
				try {procesOutputStd.close();}
				catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
				zakonczony = true;
			} // KONIEC try
			catch(InterruptedException ex)
			{
				try {procesOutputErr.close();}
				catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
				try {procesOutputStd.close();}
				catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
				zakonczony = true;
			} // KONIEC catch(InterruptedException ex)
			catch(Exception ex)
			{
				ExdLogger.getInstanceRootComAL().error(ex);
				try {procesOutputErr.close();}
				catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
				try {procesOutputStd.close();}
				catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
				zakonczony = true;
			} // KONIEC catch(Exception ex)
		} // KONIEC run()
	} // KONIEC public class WatekWait extends Thread
	
	/**
	 * Returns at once; poll isZakonczony to learn when output and exit code are complete. Requires
	 * execute to have set proc.
	 */
	public void linkToProc()
	{
		zakonczony = false;
		exitValue = -1;
		thdWait = new WatekWait();
		thdWait.start();
	} // KONIEC public void linkToProc()
	
	/**
	 * Blocking form: returns only after the process ends and both streams are drained. Failures
	 * are logged and swallowed, leaving exitValue at -1.
	 */
	public void linkToProcWait()
	{
		try
		{
			zakonczony = false;
			exitValue = -1;
			procesOutputErr = new BufferedReader (new InputStreamReader(proc.getErrorStream(),charset));
			procesOutputStd = new BufferedReader (new InputStreamReader(proc.getInputStream() ,charset));
			thdRead = new WatekRead();
			thdRead.start();
			thdRead2 = new WatekRead2();
			thdRead2.start();
			//poczekaj na zakonczenie procesu
			proc.waitFor();
			exitValue = proc.exitValue();
			thdRead.join();
			thdRead2.join();
			try {procesOutputErr.close();}
			catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
			try {procesOutputStd.close();}
			catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
			zakonczony = true;
		} // KONIEC try
		catch(InterruptedException ex)
		{
			ExdLogger.getInstanceRootComAL().error(ex);
			Thread.currentThread().interrupt();
			try {procesOutputErr.close();}
			catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
			try {procesOutputStd.close();}
			catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
			zakonczony = true;
		} // KONIEC catch(InterruptedException ex)
		catch(Exception ex)
		{
			ExdLogger.getInstanceRootComAL().error(ex);
			try {procesOutputErr.close();}
			catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
			try {procesOutputStd.close();}
			catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
			zakonczony = true;
		} // KONIEC catch(Exception ex)
	} // KONIEC public void linkToProcWait()
	
	/**
	 * Same as linkToProcWait but lets InterruptedException and other failures reach the caller,
	 * with the streams left open on that path; call closeOutB then.
	 */
	public void linkToProcWaitExcp()
	throws InterruptedException,Exception
	{
		zakonczony = false;
		exitValue = -1;
		procesOutputErr = new BufferedReader (new InputStreamReader(proc.getErrorStream(),charset));
		procesOutputStd = new BufferedReader (new InputStreamReader(proc.getInputStream() ,charset));
		thdRead = new WatekRead();
		thdRead.start();
		thdRead2 = new WatekRead2();
		thdRead2.start();
		//poczekaj na zakonczenie procesu
		proc.waitFor();
		exitValue = proc.exitValue();
		thdRead.join();
		thdRead2.join();
		try {procesOutputErr.close();}
		catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
		try {procesOutputStd.close();}
		catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
		zakonczony = true;
	} // KONIEC public void linkToProcWaitExcp()
	
	public void closeOutB()
	{
		try {procesOutputErr.close();}
		catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
		try {procesOutputStd.close();}
		catch(Exception eee){ExdLogger.getInstanceRootComAL().error(eee);}
	} // KONIEC public void closeOutB()
	
	/**
	 * Only starts the process; call one of the linkToProc methods afterwards to read its output,
	 * otherwise a chatty child can block on a full pipe.
	 */
	public Process execute() throws Exception
	{
		try
		{
			if( command != null )
			{
				proc = Runtime.getRuntime().exec(command);
			} // KONIEC if( command != null )
			else if( commandarray != null )
			{
				proc = Runtime.getRuntime().exec(commandarray);
			} // KONIEC else if( commandarray != null )
			else
			{
				throw new Exception("command&commandarray==null!");
			} // KONIEC else
			
			return proc;
		} // KONIEC try
		catch(Exception ex)
		{
			// On failure exitValue is -1 and zakonczony is true, so callers polling the flag do
			// not wait forever.
			ExdLogger.getInstanceRootComAL().debug(ex);
			exitValue = -1;
			zakonczony = true;
			throw ex;
		} // KONIEC catch(Exception ex)
	} // KONIEC execute()
	
	/**
	 * Waits while reading the output, so a process writing more than the pipe buffer holds does
	 * not block; exitValue is set on success.
	 */
	public void executeWaitFor() throws Exception
	{
		try
		{
			if( command != null )
			{
				proc = Runtime.getRuntime().exec(command);
			} // KONIEC if( command != null )
			else if( commandarray != null )
			{
				proc = Runtime.getRuntime().exec(commandarray);
			} // KONIEC else if( commandarray != null )
			else
			{
				throw new Exception("command&commandarray==null!");
			} // KONIEC else
			
			linkToProcWaitExcp();
		} // KONIEC try
		catch(Exception ex)
		{
			ExdLogger.getInstanceRootComAL().debug(ex);
			exitValue = -1;
			zakonczony = true;
			throw ex;
		} // KONIEC catch(Exception ex)
	} // KONIEC executeWaitFor()
	
	public void destroy() throws Exception
	{
		proc.destroy();
	} // KONIEC public void destroy() throws Exception
	
	public void setCommand(String _cmd)
	{
		command = _cmd;
	} // KONIEC public void setCommand(String _cmd)

	public void setCommand(String[] _cmd)
	{
		commandarray = _cmd;
	} // KONIEC public void setCommand(String[] _cmd)
	
	/**
	 * True only for exit code 0; -1 from a failed or unfinished run counts as an error.
	 */
	public boolean isReturnOk()
	{
		if( exitValue == 0 )
		{
			return true;
		} // KONIEC if( exitValue == 0 )
		return false;
	} // KONIEC public boolean isReturnOk()
	
	public boolean isReturnError()
	{
		if( exitValue == 0 )
		{
			return false;
		} // KONIEC if( exitValue == 0 )
		return true;
	} // KONIEC public boolean isReturnError()
	
	public int getExitValue()
	{
		return exitValue;
	} // KONIEC public int getExitValue()

	public String getOutErr()
	{
		return outErr;
	} // KONIEC public String getOutErr()
	
	public String getOutStd()
	{
		return outStd;
	} // KONIEC public String getOutStd()

	public boolean isZakonczony()
	{
		return zakonczony;
	} // KONIEC public boolean isZakonczony()

	public String getCharset()
	{
		return charset;
	} // KONIEC public String getCharset()

	public void setCharset(String charset)
	{
		this.charset = charset;
	} // KONIEC public void setCharset(String charset)

	public void setPrintCmdLogger(boolean printCmdLogger)
	{
		this.printCmdLogger = printCmdLogger;
	} // KONIEC public void setPrintCmdLogger(boolean printCmdLogger)

	public void setPrintCmdLoggerErr(boolean printCmdLoggerErr)
	{
		this.printCmdLoggerErr = printCmdLoggerErr;
	} // KONIEC public void setPrintCmdLoggerErr(boolean printCmdLoggerErr)

	/**
	 * Starts the command without any stream handling; the caller owns the returned Process and its
	 * streams.
	 */
	static public Process execute(String cmd)
	throws Exception
	{
		Process proc = Runtime.getRuntime().exec(cmd);
		return proc;
	} // KONIEC static public Process execute(String cmd) throws Exception
	
	/**
	 * Runs the instance executeWaitFor, which reads the output while waiting.
	 */
	static public void executeWaitFor(String cmd)
	throws Exception
	{
		new RuntimeExd(cmd).executeWaitFor();
	} // KONIEC static public void executeWaitFor(String cmd) throws Exception
	
	
} // KONIEC public class RuntimeExd
