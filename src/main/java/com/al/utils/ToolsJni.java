package com.al.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Loads a native library, first from java.library.path and otherwise by extracting a copy from the
 * classpath into a directory on disk and loading it from there.
 */
public class ToolsJni
{
	// library - nazwa biblioteki bez rozszerzenia .so .dll
	// zasob w classpath: <library>.dll, libunix<library>.so, liblinux<library>.so, libmac<library>.so
	// dirLocation - katalog bazowy dla catalogLib, gdy brak - java.io.tmpdir
	static public boolean isWindows()
	{
		// Matched as a substring of the lowercased os.name, so any name containing "win" counts as
		// Windows.
		String os = System.getProperty("os.name").toLowerCase();
		// windows
		if( (os.indexOf("win") >= 0) )
		{
			return true;
		} // KONIEC if ((os.indexOf("win") >= 0))
		return false;
	} // KONIEC static public boolean isWindows()
	
	static public boolean isMac()
	{
		String os = System.getProperty("os.name").toLowerCase();
		// Mac
		if( (os.indexOf("mac") >= 0) )
		{
			return true;
		} // KONIEC if ((os.indexOf("mac") >= 0))
		return false;
	} // KONIEC static public boolean isMac()
	
	static public boolean isUnix()
	{
		String os = System.getProperty("os.name").toLowerCase();
		// Unix
		if( (os.indexOf("nix") >= 0) )
		{
			return true;
		} // KONIEC if ((os.indexOf("nix") >= 0))
		return false;
	} // KONIEC static public boolean isUnix()
	
	static public boolean isLinux()
	{
		String os = System.getProperty("os.name").toLowerCase();
		// Linux
		if( (os.indexOf("nux") >= 0) )
		{
			return true;
		} // KONIEC if ((os.indexOf("nux") >= 0))
		return false;
	} // KONIEC static public boolean isLinux()
	
	static public void loadLibrary(Class rescls, String library, String catalogLib, String wersjaLib,
			File dirLocation)
	{
		try
		{
			// A library already on java.library.path takes precedence over the bundled copy.
			System.loadLibrary(library);
			return;
		} // KONIEC try
		catch( UnsatisfiedLinkError e )
		{}
		String dllFileName = null;
		String dllFileWersjaName = null;
		if( isWindows() )
		{
			dllFileName = library + ".dll";
			dllFileWersjaName = library + wersjaLib + ".dll";
		} // KONIEC if (isWindows())
		else if( isUnix() )
		{
			dllFileName = "libunix" + library + ".so";
			dllFileWersjaName = "libunix" + library + wersjaLib + ".so";
		} // KONIEC else if (isUnix())
		else if( isLinux() )
		{
			dllFileName = "liblinux" + library + ".so";
			dllFileWersjaName = "liblinux" + library + wersjaLib + ".so";
		} // KONIEC else if (isLinux())
		else if( isMac() )
		{
			dllFileName = "libmac" + library + ".so";
			dllFileWersjaName = "libmac" + library + wersjaLib + ".so";
		} // KONIEC else if (isMac())
		else
		{
			throw new UnsatisfiedLinkError("Your OS is not supported");
		} // KONIEC else
		InputStream fileIn = null;
		FileOutputStream fileOut = null;
		File part = null;
		File fileD;
		// A given dirLocation is used only when it exists; otherwise the library goes under
		// java.io.tmpdir.
		if( (dirLocation != null) && dirLocation.exists() )
		{
			fileD = new File(dirLocation, catalogLib);
		} // KONIEC if( dirLocation != null && dirLocation.exists() )
		else
		{
			try
			{
				fileD = new File(Files.createTempDirectory(null).toFile(), catalogLib);
				fileD.getParentFile().deleteOnExit();
				fileD.deleteOnExit();
				new File(fileD, dllFileWersjaName).deleteOnExit();
			} // KONIEC try
			catch( IOException e )
			{
				UnsatisfiedLinkError err;
				err = new UnsatisfiedLinkError("Unable to create directory in: " + System.getProperty("java.io.tmpdir"));
				err.initCause(e);
				throw err;
			} // KONIEC catch( IOException e )
		} // KONIEC else
		fileD.mkdirs();
		// The file name on disk carries wersjaLib, while the classpath resource does not, so a new
		// version is extracted beside old ones rather than reusing them.
		File file = new File(fileD.getAbsolutePath() + "/" + dllFileWersjaName);
		// An existing extracted file is loaded as it is, without checking it against the resource;
		// delete it to force a fresh copy.
		if( file.exists() )
		{
			try
			{
				System.load(file.getAbsolutePath());
				return;
			} // KONIEC try
			catch( UnsatisfiedLinkError e )
			{
				throw e;
			} // KONIEC catch( UnsatisfiedLinkError e )
		} // KONIEC if( file.exists() )
			// wrzuc do pliku
		try
		{
			fileIn = rescls.getResourceAsStream(dllFileName);
			if( fileIn == null )
			{
				// A missing resource is reported as UnsatisfiedLinkError, the same error
				// System.loadLibrary uses.
				throw new UnsatisfiedLinkError("Unable to locate classpath resource");
			} // KONIEC if (fileIn == null)
			
			part = File.createTempFile(dllFileWersjaName, ".tmp", fileD);
			fileOut = new FileOutputStream(part);
			byte[] tmp = new byte[1024];
			int bytesRead = fileIn.read(tmp);
			
			while( bytesRead != -1 )
			{
				fileOut.write(tmp, 0, bytesRead);
				bytesRead = fileIn.read(tmp);
			} // KONIEC while (bytesRead != -1)
			fileOut.close();
			if( !part.renameTo(file) && !file.exists() )
			{
				throw new IOException("Unable to rename: " + part.getAbsolutePath());
			} // KONIEC if( !part.renameTo(file) && !file.exists() )
		} // KONIEC try
		catch( IOException e )
		{
			// I/O failures are wrapped in UnsatisfiedLinkError with the IOException kept as the
			// cause, so callers only need to handle one error type.
			UnsatisfiedLinkError err;
			err = new UnsatisfiedLinkError("Unable to extract resource to file: " + file.getAbsolutePath());
			err.initCause(e);
			throw err;
		} // KONIEC catch( IOException e )
		finally
		{
			try
			{
				if( fileOut != null )
				{
					fileOut.close();
				} // KONIEC if (fileOut != null)
				if( fileIn != null )
				{
					fileIn.close();
				} // KONIEC if (fileIn != null)
				if( (part != null) && part.exists() )
				{
					part.delete();
				} // KONIEC if( (part != null) && part.exists() )
			} // KONIEC try
			catch( IOException e )
			{
				UnsatisfiedLinkError err;
				err = new UnsatisfiedLinkError("Unable to extract resource to file: " + file.getAbsolutePath());
				err.initCause(e);
				throw err;
			} // KONIEC catch( IOException e )
		} // KONIEC finally
		try
		{
			// Loads only after the finally block has closed the output stream, so the whole file
			// is written when it is loaded.
			System.load(file.getAbsolutePath());
			return;
		} // KONIEC try
		catch( UnsatisfiedLinkError e )
		{
			throw e;
		} // KONIEC catch( UnsatisfiedLinkError e )
	} // KONIEC static public void loadLibrary(Class rescls, String library, String catalogLib, String wersjaLib, File dirLocation)
	
} // KONIEC public class ToolsJni
