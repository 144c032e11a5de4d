/*
 * Serves CSS and JavaScript bundles built from files and directory trees on disk. The static
 * generate methods expand the given roots, register each bundle in a shared map under the MD5 of
 * its absolute paths, and return link or script tags (or bare URLs) carrying that key and a change
 * hash. service looks the key up, walks the tree again, and either answers 304 when the browser's
 * validator matches or streams every file in order, each followed by two CRLFs. A key must be
 * registered before it can be served, and nothing is written for an unknown key.
 */
package com.al.web.tool.rh;

import com.al.utils.EncDec;
import com.al.utils.ExdLogger;
import com.al.utils.Strings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.SimpleTimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

public class CssJsHandler extends HttpServlet
{
	private static final long serialVersionUID = 1L;


	/**
	 * Directories sort before files, for example directory "z" before file "a.css". Within each
	 * group, names are ordered by Strings.compareNaturalIgnoreCaseAscii.
	 */
	public static class CompareFile implements Comparator<File>
	{
		public int compare(File o1, File o2)
		{
			if(o1.isDirectory()&&o2.isDirectory()) 
			{
				return Strings.compareNaturalIgnoreCaseAscii(o1.getName(), o2.getName());
			}
			if(o1.isDirectory()) return -1;
			if(o2.isDirectory()) return 1;
			return Strings.compareNaturalIgnoreCaseAscii(o1.getName(), o2.getName());	
		}
	}

	/**
	 * One registry entry holding the root files, the type "css" or "js", and the ignore list.
	 * equals and hashCode use only md5.
	 */
	public static class FileSLs
	{
		public String md5=null;
		public ArrayList<File> lsF=null;
		public String type=null;
		public ArrayList<String> lsFIgnoreDir=null;
		public String toString()
		{
			return this.md5;
		}
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((this.md5 == null) ? 0 : this.md5.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (this.getClass() != obj.getClass())
				return false;
			FileSLs other = (FileSLs) obj;
			if (this.md5 == null) {
				if (other.md5 != null)
					return false;
			} else if (!this.md5.equals(other.md5))
				return false;
			return true;
		}
	}

	/**
	 * A static map shared by every request. Entries are only ever added or replaced, never
	 * removed, and access is synchronized on the class.
	 */
	private static HashMap<String, FileSLs> mapFs = new HashMap<String, FileSLs>();
	public static CompareFile compareFile = new CompareFile();

	/**
	 * The same list in the same order always yields the same key and replaces the earlier entry. A
	 * different order yields a different key. It locks on the class, the same lock that service
	 * uses to read the map.
	 */
	public static synchronized String registerFileLs(ArrayList<File> ls, String type, ArrayList<String> lsFIgnoreDir)
	{
		try
		{
			String absolutePaths = "";
			for(File f : ls)
			{
				absolutePaths += f.getAbsolutePath() + ";";
			}
			String fileNames = "";
			for(File f : ls)
			{
				fileNames += f.getName() + ";";
			}
			String ustr = URLEncoder.encode(fileNames);
			int index = 0;
			while (mapFs.containsKey(ustr))
			{
				ustr = ustr + "_" + index;
				index++;
			}
			// the registry key is the MD5 of the joined absolute paths
			String fkey = EncDec.getMD5FromClearStringHex(absolutePaths);
			FileSLs pf = new FileSLs();
			pf.lsF = ls;
			pf.md5 = fkey;
			pf.type = type;
			pf.lsFIgnoreDir=lsFIgnoreDir;
			mapFs.put(fkey, pf);
			return fkey;
		}
		catch (Exception e) 
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Wraps the single file in a one-element list, so the key equals the one the list variant
	 * gives for that file alone.
	 */
	public static synchronized String registerFileLs(File file, String type, ArrayList<String> lsFIgnoreDir)
	{
		try
		{
			ArrayList<File> ls = new ArrayList<File>();
			ls.add(file);
			String absolutePaths = "";
			for(File f : ls)
			{
				absolutePaths += f.getAbsolutePath() + ";";
			}
			String fileNames = "";
			for(File f : ls)
			{
				fileNames += f.getName() + ";";
			}
			String ustr = URLEncoder.encode(fileNames);
			int index = 0;
			while (mapFs.containsKey(ustr))
			{
				ustr = ustr + "_" + index;
				index++;
			}
			String fkey = EncDec.getMD5FromClearStringHex(absolutePaths);
			FileSLs pf = new FileSLs();
			pf.lsF = ls;
			pf.md5 = fkey;
			pf.type = type;
			pf.lsFIgnoreDir=lsFIgnoreDir;
			mapFs.put(fkey, pf);
			return fkey;
		}
		catch (Exception e) 
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Depth-first and in CompareFile order, it appends files only, never directories. A
	 * subdirectory is skipped when its absolute path contains any ignore entry as a substring, so
	 * "node" skips both "/web/node_modules" and "/web/nodes". The root f itself is never tested
	 * against the ignore list.
	 */
	public static void recursiveUpdateFileList(CompareFile compareFile,File f,  ArrayList<String> lsFIgnoreDir, ArrayList<File> outFslsOut)
	{
		if(f.isDirectory())
		{

			File listed[] = f.listFiles();
			Arrays.sort(listed, compareFile);
			for(File fv : listed)
			{
				if(fv.isDirectory())
				{
					boolean ingoreDDDV=false;
					for(String ignoredDir : lsFIgnoreDir) if(fv.getAbsolutePath().indexOf(ignoredDir)>=0) ingoreDDDV=true; 
					if(!ingoreDDDV)recursiveUpdateFileList(compareFile, fv, lsFIgnoreDir,outFslsOut);
				}
				else outFslsOut.add(fv);

			}
		}
		else
		{
			outFslsOut.add(f);
		}
	}

	/**
	 * Builds "/path/length" for each file and appends the newest lastModified before hashing. For
	 * /a.css (10 bytes, mtime 100) and /b.css (5 bytes, mtime 200), the input is
	 * "//a.css/10//b.css/5200". Adding, removing or resizing a file changes the result, and so
	 * does a newer mtime.
	 */
	public static String getHashFileSChange(ArrayList<File> lsF,  ArrayList<String> lsFIgnoreDir) throws Exception
	{
		ArrayList<File> outFslsOut = new ArrayList<File>();
		for(File f : lsF)
		{
			recursiveUpdateFileList(compareFile, f, lsFIgnoreDir,outFslsOut);
		}
		String outFslsOutString = "";
		long lastFslsModDate = 0;
		for(File fv : outFslsOut)
		{
			if(lastFslsModDate < fv.lastModified())
			{
				lastFslsModDate = fv.lastModified();
			}
			outFslsOutString += "/" + fv.getAbsolutePath();
			outFslsOutString += "/" + fv.length();
		}
		String md5outFslsOutString = EncDec.getMD5FromClearStringHex(outFslsOutString + lastFslsModDate);
		return md5outFslsOutString;
	}

	/**
	 * Same computation for one root, matching the ETag that service derives for a single-file
	 * entry.
	 */
	public static String getHashFileSChange(File f,  ArrayList<String> lsFIgnoreDir) throws Exception
	{
		ArrayList<File> outFslsOut = new ArrayList<File>();
		recursiveUpdateFileList(compareFile, f, lsFIgnoreDir,outFslsOut);
		String outFslsOutString = "";
		long lastFslsModDate = 0;
		for(File fv : outFslsOut)
		{
			if(lastFslsModDate < fv.lastModified())
			{
				lastFslsModDate = fv.lastModified();
			}
			outFslsOutString += "/" + fv.getAbsolutePath();
			outFslsOutString += "/" + fv.length();
		}
		String md5outFslsOutString = EncDec.getMD5FromClearStringHex(outFslsOutString + lastFslsModDate);
		return md5outFslsOutString;
	}

	/**
	 * Modes are checked in order. The recursive mode expands the roots into individual files, each
	 * registered alone. The per-file mode registers each top-level entry, so a directory stays one
	 * bundle. Otherwise the whole list forms one bundle. csspath is placed between handler and the
	 * query. kchange only makes the URL change when the content does, because service never reads
	 * it.
	 */
	public static ArrayList<String> generateCssLinkJoin(ArrayList<File> ls, String csspath, String handler,  ArrayList<String> lsFIgnoreDir,
			boolean useLinkPerFile,boolean useLinkPerFileRecursive,boolean returnSrcHref, String addSS) throws Exception
	{
		ArrayList<String> out = new ArrayList<String>();


		if(useLinkPerFileRecursive)
		{
			ArrayList<File> outFslsOut = new ArrayList<File>();
			for(File f : ls)
			{
				recursiveUpdateFileList(compareFile, f, lsFIgnoreDir,outFslsOut);
			}
			for(File f : outFslsOut)
			{	

				String fchangeHash = getHashFileSChange(f, lsFIgnoreDir);
				String keyr = registerFileLs(f, "css",lsFIgnoreDir);
				String name = URLEncoder.encode(f.getName());
				if(returnSrcHref)
				{
					out.add(handler + csspath + "?name=" + name + "&file=" + keyr + "&kchange=" + fchangeHash);
				}
				else
				{
					// addSS is inserted as-is before the closing "/>".
					out.add("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + handler + csspath + "?name=" + name+ "&file=" + keyr + "&kchange=" + fchangeHash + "\" " + addSS + "/>");
				}
			}
			return out;
		}		
		if(useLinkPerFile)
		{
			for(File f : ls)
			{	

				String fchangeHash = getHashFileSChange(f, lsFIgnoreDir);
				String keyr = registerFileLs(f, "css",lsFIgnoreDir);
				String name = URLEncoder.encode(f.getName());
				if(returnSrcHref)
				{
					out.add(handler + csspath + "?name=" + name + "&file=" + keyr + "&kchange=" + fchangeHash);
				}
				else
				{
					out.add("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + handler + csspath + "?name=" + name+ "&file=" + keyr + "&kchange=" + fchangeHash + "\" " + addSS + "/>");
				}
			}
			return out;
		}	


		String fchangeHash = getHashFileSChange(ls, lsFIgnoreDir);
		String keyr = registerFileLs(ls, "css",lsFIgnoreDir);
		if(returnSrcHref)
		{
			out.add(handler + csspath + "?file=" + keyr + "&kchange=" + fchangeHash);
		}
		else
		{
			out.add("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + handler + csspath + "?file=" + keyr + "&kchange=" + fchangeHash+"\" " + addSS + "/>");
		}
		return out;

	}

	/**
	 * Same three modes as generateCssLinkJoin, but without a csspath segment and emitting script
	 * tags.
	 */
	public static ArrayList<String> generateJsLinkJoin(ArrayList<File> ls,  String handler,ArrayList<String> lsFIgnoreDir,boolean useLinkPerFile,boolean useLinkPerFileRecursive,boolean returnSrcHref, String addSS) throws Exception
	{
		ArrayList<String> out = new ArrayList<String>();

		if(useLinkPerFileRecursive)
		{
			ArrayList<File> outFslsOut = new ArrayList<File>();
			for(File f : ls)
			{
				recursiveUpdateFileList(compareFile, f, lsFIgnoreDir,outFslsOut);
			}
			for(File f : outFslsOut)
			{	
				String fchangeHash = getHashFileSChange(f, lsFIgnoreDir);
				String keyr = registerFileLs(f, "js",lsFIgnoreDir);
				String name = URLEncoder.encode(f.getName());
				if(returnSrcHref)
				{
					out.add(handler + "?name=" + name + "&file=" + keyr + "&kchange=" + fchangeHash);
				}
				else
				{
					out.add("<script type=\"text/javascript\" src=\"" + handler + "?name=" + name+ "&file=" + keyr + "&kchange=" + fchangeHash + "\" " + addSS + "></script>");
				}
			}
			return out;
		}		

		if(useLinkPerFile)
		{
			for(File f : ls)
			{	
				String fchangeHash = getHashFileSChange(f, lsFIgnoreDir);
				String keyr = registerFileLs(f, "js",lsFIgnoreDir);
				String name = URLEncoder.encode(f.getName());
				if(returnSrcHref)
				{
					out.add(handler + "?name=" + name + "&file=" + keyr + "&kchange=" + fchangeHash);
				}
				else
				{
					out.add("<script type=\"text/javascript\" src=\"" + handler + "?name=" + name + "&file=" + keyr + "&kchange=" + fchangeHash + "\" " + addSS + "></script>");
				}
			}
			return out;
		}	


		String fchangeHash = getHashFileSChange(ls, lsFIgnoreDir);
		String keyr = registerFileLs(ls, "js",lsFIgnoreDir);
		if(returnSrcHref)
		{
			out.add(handler + "?file=" + keyr + "&kchange=" + fchangeHash);
		}
		else
		{
			out.add("<script type=\"text/javascript\" src=\"" + handler + "?file=" + keyr + "&kchange=" + fchangeHash + "\" " + addSS + "></script>");
		}
		return out;

	}

	public void init() throws ServletException {	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{

		// The file parameter wins. Otherwise the path info minus its leading slash is used, so
		// "/abc" becomes "abc". With neither, pfile stays null and the lookup finds nothing.
		String pfile = req.getParameter("file");
		if(pfile==null)
		{
			String pathinfo = req.getPathInfo();
			if(pathinfo!=null&&pathinfo.length()>1)
			{
				pfile=pathinfo.substring(1);
			}
		}


		FileSLs pf;
		// HashMap is not thread-safe, so reads take the same class lock as the synchronized
		// register methods.
		synchronized (CssJsHandler.class)
		{
			pf = mapFs.get(pfile);
		}
		if(pf!=null)
		{

			try
			{
				// The tree is walked again on every request, so files added or removed after
				// registration are included.
				ArrayList<File> outFslsOut = new ArrayList<File>();
				for(File f : pf.lsF)
				{
					recursiveUpdateFileList(compareFile, f, pf.lsFIgnoreDir,outFslsOut);
				}

				String outFslsOutString = "";
				long lastFslsModDate = 0;
				for(File fv : outFslsOut)
				{
					if(lastFslsModDate < fv.lastModified())
					{
						lastFslsModDate = fv.lastModified();
					}
					outFslsOutString += "/" + fv.getAbsolutePath();
					outFslsOutString += "/" + fv.length();
				}


				// Any type other than "css" or "js" leaves Content-type unset.
				if(pf.type.equals("css"))
				{
					resp.addHeader("Content-type", "text/css; charset=UTF-8");
				}
				if(pf.type.equals("js"))
				{
					resp.addHeader("Content-type", "text/javascript; charset=UTF-8");
				}

				// HTTP date format in GMT at second precision. Month and day names are in
				// English.
				SimpleDateFormat formatWebModF = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
				formatWebModF.setCalendar( Calendar.getInstance( new SimpleTimeZone( 0, "GMT" ) ) );
				// Same formula as getHashFileSChange, so it equals the kchange value placed in the
				// URL.
				String md5outFslsOutString = EncDec.getMD5FromClearStringHex(outFslsOutString + lastFslsModDate);
				String md5outFslsOutStringFromBrowser = req.getHeader("If-None-Match");

				String lastModDateRFC = formatWebModF.format(new Date(lastFslsModDate));
				String lastModDateRFCFromBrowser = req.getHeader("If-Modified-Since");

				// When If-None-Match is present, If-Modified-Since is ignored even if the ETag
				// does not match. A contains test is used because the sent ETag is the hash
				// followed by 32 zeros, and the browser may quote it or list several values.
				if(md5outFslsOutStringFromBrowser!=null)
				{
					if(md5outFslsOutStringFromBrowser.contains(md5outFslsOutString))
					{
						resp.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
						// The ETag is the 32-character hash followed by 32 zeros.
						resp.setHeader("ETag",md5outFslsOutString +"00000000000000000000000000000000");
						// 31104000 seconds is 360 days.
						resp.setHeader("Cache-Control","max-age=31104000");
						return;	
					}
				}
				else
				{
					if(lastModDateRFCFromBrowser!=null)
					{
						// This is an exact string comparison, not a date comparison. Echoing the
						// Last-Modified value sent earlier matches, but any other date does not.
						if(lastModDateRFC.equals(lastModDateRFCFromBrowser))
						{
							resp.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
							resp.setHeader("ETag",md5outFslsOutString +"00000000000000000000000000000000");
							resp.setHeader("Cache-Control","max-age=31104000");
							return;		
						}
					}

				}
				resp.setHeader("ETag",md5outFslsOutString +"00000000000000000000000000000000");
				resp.setHeader("Last-Modified", lastModDateRFC);
				resp.setHeader("Cache-Control","max-age=31104000");



				int contentLength = 0;
				for(File fv : outFslsOut)
				{
					// Each file adds its length plus 4 bytes for its two CRLFs, so files of 10 and
					// 5 bytes give 14 + 9 = 23. This count must match what the loop below writes.
					contentLength += fv.length() + "\r\n".getBytes().length + "\r\n".getBytes().length; 
				}
				resp.setContentLength(contentLength);
				// Output is buffered in 32 KB blocks across all files.
				OutputStream output = new BufferedOutputStream(resp.getOutputStream(), 32768);
				for(File fv : outFslsOut)
				{
					// Each file is opened in list order and closed in finally, even when the copy
					// fails.
					FileInputStream input = new FileInputStream(fv);
					try
					{
						IOUtils.copy(input, output);
					}
					finally
					{
						input.close();
					}
					// Two CRLFs after each file separate concatenated sources, so the last line of
					// one file does not run into the next.
					output.write("\r\n".getBytes());
					output.write("\r\n".getBytes());
				}
				output.flush();	
			}

			catch (Throwable e) 
			{
				// Any failure is logged through ExdLogger and then rethrown wrapped. If part of
				// the body has already been sent, the status can no longer change.
				ExdLogger.getInstanceRoot().error(e);
				throw new RuntimeException(e);
			}

		}

	}
}
