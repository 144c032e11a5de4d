/*
 * Static helpers that join lists and arrays into delimited strings and split such strings back
 * into lists or arrays. The save methods write the first element, then the delimiter plus the
 * element for each of the rest. The load methods use StringTokenizer, so empty tokens vanish on
 * reload and a round trip keeps only the non-empty elements.
 */
package com.al.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

public class ArrayConvertString 
{
	
	/**
	 * Joins integers with single spaces, e.g. [3, 14, 7] gives "3 14 7"; an empty list gives "".
	 */
	public static String saveArrayIntegerToString (ArrayList<Integer> obj)
	{
		StringBuilder ret=new StringBuilder(  obj.size()*8 );
		if ( obj.size()>0 ) 
		{
			ret.append( obj.get(0) );
			for( int i=1;i<obj.size();i++)
				ret.append(" ").append(obj.get(i));
		}
		return ret.toString();
	}
	
	
	public static ArrayList<Integer> loadArrayIntegerFromString(String tstr)
	{
		ArrayList<Integer> ret=new ArrayList<Integer>();
		if (tstr.length()>0)
		{
			StringTokenizer tokenizer = new StringTokenizer(tstr, " ");
			while(tokenizer.hasMoreTokens())
			{
				// The tokenizer skips repeated spaces, so "1  2" yields [1, 2]; a non-numeric
				// token throws NumberFormatException.
				ret.add( Integer.valueOf( tokenizer.nextToken() ) );
			}
		}
		return ret;
	}
	
	
	public static String saveArrayStringToString (ArrayList<String> obj)
	{
		StringBuilder ret=new StringBuilder(  obj.size()*16 );
		if ( obj.size()>0 ) 
		{
			// Each "|" inside an element is turned into "-" so the separator stays unambiguous for
			// loadArrayStringFromString; the change is not undone on load.
			ret.append( ToolUtilsHelper.fastReplaceAll (obj.get(0),"|","-") );
			for( int i=1;i<obj.size();i++)
				ret.append("|").append( ToolUtilsHelper.fastReplaceAll (obj.get(i),"|","-"));
		}
		return ret.toString();
	}
	
	
	public static ArrayList<String> loadArrayStringFromString(String tstr)
	{
		ArrayList<String> ret=new ArrayList<String>();
		if (tstr.length()>0)
		{
			// Consecutive separators give no empty token: "a||b" loads as [a, b], so empty
			// elements saved by saveArrayStringToString are dropped.
			StringTokenizer tokenizer = new StringTokenizer(tstr, "|");
			while(tokenizer.hasMoreTokens())
			{
				ret.add( tokenizer.nextToken() );
			}
		}
		return ret;
	}
	
	/**
	 * Looks up each key of ls in map, keeping order and size; a key missing from the map yields
	 * null at its position.
	 */
	public static ArrayList<String> getArrayListVarHashed (LinkedHashMap<String, String> map , ArrayList<String> ls)
    {
    	ArrayList<String> ret=new ArrayList<String>();
    	for ( int i=0;i<ls.size();i++)
    	{
    		ret.add( map.get(  ls.get(i) ) );
    	}
    	return ret;
    }
	
	/**
	 * Unlike saveArrayStringToString, elements are not escaped, so an element containing the
	 * delimiter splits into several elements on reload.
	 */
	public static String saveArrayStringToString2 (ArrayList<String> obj , String delimiter)
	{
		StringBuilder ret=new StringBuilder(  obj.size()*16 );
		if ( obj.size()>0 ) 
		{
			ret.append( obj.get(0) );
			for( int i=1;i<obj.size();i++)
				ret.append( delimiter ).append( obj.get(i) );
		}
		return ret.toString();
	}
	
	public static String saveArrayStringToString2 (String[] obj , String delimiter)
	{
		StringBuilder ret=new StringBuilder(  obj.length*16 );
		if ( obj.length>0 ) 
		{
			ret.append( obj[0] );
			for( int i=1;i<obj.length;i++)
				ret.append( delimiter ).append( obj[i] );
		}
		return ret.toString();
	}
	
	/**
	 * StringBuilder.append(Object) writes String.valueOf, so a null element appears as "null".
	 */
	public static String saveArrayStringToString2 (Object[] obj , String delimiter)
	{
		StringBuilder ret=new StringBuilder(  obj.length*16 );
		if ( obj.length>0 ) 
		{
			ret.append( obj[0] );
			for( int i=1;i<obj.length;i++)
				ret.append( delimiter ).append( obj[i] );
		}
		return ret.toString();
	}
	
	
	public static String saveArrayStringToString2b (ArrayList<Object> obj , String delimiter)
	{
		StringBuilder ret=new StringBuilder(  obj.size()*16 );
		if ( obj.size()>0 ) 
		{
			ret.append( obj.get(0) );
			for( int i=1;i<obj.size();i++)
				ret.append( delimiter ).append( obj.get(i) );
		}
		return ret.toString();
	}
	
	
	public static ArrayList<String> loadArrayStringFromString2(String tstr , String delimiter)
	{
		ArrayList<String> ret=new ArrayList<String>();
		if (tstr.length()>0)
		{
			// StringTokenizer treats every character of delimiter as a separator on its own, so ",
			// " splits on commas and on spaces alike.
			StringTokenizer tokenizer = new StringTokenizer(tstr, delimiter);
			while(tokenizer.hasMoreTokens())
			{
				ret.add( tokenizer.nextToken() );
			}
		}
		return ret;
	}
	
	
	public static Object[] loadArrayStringFromString2a(String tstr , String delimiter)
	{
		ArrayList<String> ret=new ArrayList<String>();
		if (tstr.length()>0)
		{
			StringTokenizer tokenizer = new StringTokenizer(tstr, delimiter);
			while(tokenizer.hasMoreTokens())
			{
				ret.add( tokenizer.nextToken() );
			}
		}
		return ret.toArray();
	}
	
	
	public static String[] loadArrayStringFromString2b(String tstr , String delimiter)
	{
		ArrayList<String> ret=new ArrayList<String>();
		if (tstr.length()>0)
		{
			StringTokenizer tokenizer = new StringTokenizer(tstr, delimiter);
			while(tokenizer.hasMoreTokens())
			{
				ret.add( tokenizer.nextToken() );
			}
		}
		return ret.toArray(new String[0]);
	}
	
}
