/*
 * Wraps log4j categories, handing out one cached wrapper for each of four fixed category names,
 * created on first request. Configuration can be reloaded from a URL or a file path. Each method
 * forwards to the wrapped category at a fixed or given level, formatting with String.format where
 * extra arguments are given.
 */
package com.al.utils;

import java.io.PrintStream;

import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;

public class ExdLogger {
	
	static ExdLogger instanceRoot = null;
	static ExdLogger instanceRootMinor = null;
	static ExdLogger instanceRootComAl = null;
	static ExdLogger instanceRootAdddata = null;
	
	public static ExdLogger getInstanceRoot()
	{
	  return instanceRoot==null?(instanceRoot=new ExdLogger("app.main")):instanceRoot;
	}	
	public static ExdLogger getInstanceRootMinor()
	{
	  return instanceRootMinor==null?(instanceRootMinor=new ExdLogger("app.mainminor")):instanceRootMinor;
	}
	public static ExdLogger getInstanceRootComAL()
	{
	  return instanceRootComAl==null?(instanceRootComAl=new ExdLogger("com.al")):instanceRootComAl;
	}	
	public static ExdLogger getInstanceRootAdddata()
	{
	  return instanceRootAdddata==null?(instanceRootAdddata=new ExdLogger("app.adddata")):instanceRootAdddata;
	}
	
	public static void reReadConfiguration(java.net.URL fileLogCfg)
	{
		 PropertyConfigurator.configure(fileLogCfg);
	}	
	public static void reReadConfiguration(String fileLogCfg)
	{
		
		// A missing file is ignored and the current configuration stays in place.
		if((new java.io.File(fileLogCfg)).exists())
			PropertyConfigurator.configure(fileLogCfg);
	}
	Category category = null;
	
	public ExdLogger()
	{
		// The no-argument form wraps the root category.
		category = Category.getRoot();
	}
	
	public ExdLogger(String name)
	{
		category = Category.getInstance(name);
	}
	
	public Category getCategory()
	{
		return category;
	}
	
	public void redirectStdErrToLogger()
	{
		// Replaces System.err for the whole JVM with an autoflushing stream that sends whatever is
		// written to this category at ERROR level.
		System.setErr(new PrintStream( new  Log4jOutputStream(category, Level.ERROR),true));
	}
	
	public void log(Level level,String msg) 
	{
		category.log(level,msg);
	}
	
	public void log(Level level,Throwable ex) 
	{
		// The exception message, which may be null, becomes the log message, and the full
		// throwable is attached.
		category.log(level,ex.getMessage(),ex);
	}		
	   
	public void log(Level level,String msg,Object ... args)
	{
		// msg is a format string, so a literal percent sign must be written as %% for
		// String.format to accept it.
		category.log(level,String.format(msg, args));
	}
	
	public void fatal(Throwable ex) 
	{
		category.log(Level.FATAL,ex.getMessage(),ex);
	}		
	public void fatal(String msg,Throwable ex) {
		category.log(Level.FATAL,msg,ex);
	}		
	public void error(Throwable ex) 
	{
		category.log(Level.ERROR,ex.getMessage(),ex);
	}	
	
	public void error(String msg,Throwable ex) {
		category.log(Level.ERROR,msg,ex);
	}	
	public void error(String msg) 
	{
		category.log(Level.ERROR,msg);
	}
	
	public void warn(String msg) 
	{
		category.log(Level.WARN,msg);
	}
	public void warn(String msg,Object ... args)
	{
		category.log(Level.WARN,String.format(msg, args));
	}	
	public void info(String msg) 
	{
		category.log(Level.INFO,msg);
	}
	 
	public void info(String msg,Object ... args)
	{
		category.log(Level.INFO,String.format(msg, args));
	}
	public void debug(String msg) 
	{
		category.log(Level.DEBUG,msg);
	}
	
	public void debug(String msg,Object ... args)
	{
		category.log(Level.DEBUG,String.format(msg, args));
	}
	public void debug(Throwable ex) 
	{
		category.log(Level.DEBUG,ex.getMessage(),ex);
	}
	
	public void debug(String msg,Throwable ex) {
		category.log(Level.DEBUG,msg,ex);
	}

}
