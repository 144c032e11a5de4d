/*
 * Adds files, the entries of directories, or URLs to the system class loader's search path at run
 * time. Every path ends in addURL, which reflectively calls URLClassLoader's protected addURL on
 * the system loader, so classes and resources found there become loadable by that loader.
 */
package com.al.utils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class ClassPathHacker
{

    private static final Class[] parameters = new Class[]{URL.class};

    public static void addFile(String s) throws Exception
    {
        File f = new File(s);
        addFile(f);
    }
    
    public static void addFile(File f) throws Exception
    {
        addURL(f.toURL());
    }
    
    public static void addFileDir(File f) throws Exception
    {
    	// Adds each direct entry of the directory, not the directory itself, and does not descend
    	// into subdirectories; a missing directory is skipped.
    	if ( f.exists() )
    	{
    		File kat[]=f.listFiles();
    		for( File t: kat)
            {
            	addFile(t);
            }
    	}
    }
    
    public static void addFileDir(String f) throws Exception
    {
    	if ( new File(f).exists())
    	{
	    	File kat[]=new File(f).listFiles();
	    	for( File t: kat)
	        {
	        	addFile(t);
	        }
    	}	
    }
    
    /**
     * Same as addFileDir(String), but any exception is printed instead of thrown, so entries after
     * a failing one are not added and the caller is not told.
     */
    public static void addFileDir2(String f)
    {
    	try
    	{
	    	if ( new File(f).exists())
	    	{
		    	File kat[]=new File(f).listFiles();
		    	for( File t: kat)
		        {
		        	addFile(t);
		        }
	    	}
    	}
    	catch( Exception ex )
    	{
    		ex.printStackTrace();
    	}
    }
    
    public static void addURL(URL u) throws Exception
    {

        URLClassLoader sysloader = (URLClassLoader)ClassLoader.getSystemClassLoader();
        Class sysclass = URLClassLoader.class;

        Method method = sysclass.getDeclaredMethod("addURL",parameters);
        // setAccessible is needed because addURL is protected in URLClassLoader.
        method.setAccessible(true);
        method.invoke(sysloader,u);

    }

}
