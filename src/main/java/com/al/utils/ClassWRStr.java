/*
 * Copies static field values of a class to and from a HashMap keyed by field name, optionally
 * prefixed as prefix_name (prefix "cfg" and field port give "cfg_port"; a null prefix gives
 * "port"). Fields are read and set with a null receiver, so an instance field or an inaccessible
 * field makes the call throw.
 */
package com.al.utils;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ClassWRStr 
{
	
	public static HashMap getHashMap( Class klasa , String prefix ) throws Exception
	{
		HashMap core=new HashMap();
		Field[] declaredFields = klasa.getDeclaredFields();
		for (Field element : declaredFields)
		{
			core.put( ( prefix==null?"":prefix+"_" ) + element.getName() , element.get(null) );
		}
		return core;
	}
	
	public static void writeToHashMap( Class klasa , String prefix , HashMap core ) throws Exception
	{
		Field[] declaredFields = klasa.getDeclaredFields();
		for (Field element : declaredFields)
		{
			core.put( ( prefix==null?"":prefix+"_" ) + element.getName() , element.get(null) );
		}
	}
	
	public static void readFromHashMap( Class klasa , String prefix , HashMap core ) throws Exception
	{
		Field[] declaredFields = klasa.getDeclaredFields();
		for (Field element : declaredFields)
		{
			// Only fields whose key is present in the map are set, so missing keys leave the field
			// unchanged; a value of the wrong type makes Field.set throw.
			if ( core.containsKey( ( prefix==null?"":prefix+"_" ) + element.getName()  ) )
				element.set( null , core.get(  ( prefix==null?"":prefix+"_" ) + element.getName() ) );
		}
	}
	
	public static HashMap readFromHashMapToHashMap( Class klasa , String prefix , HashMap core , String prefixd  ) throws Exception
	{
		HashMap dest=new HashMap();
		Field[] declaredFields = klasa.getDeclaredFields();
		for (Field element : declaredFields)
		{
			if ( core.containsKey( ( prefix==null?"":prefix+"_" ) + element.getName()  ) )
			{
				// Re-keys values from prefix to prefixd, e.g. "a_x" becomes "b_x", without
				// touching the class's fields.
				Object v=core.get(  ( prefix==null?"":prefix+"_" ) + element.getName() );
				dest.put( ( prefixd==null?"":prefixd+"_" ) + element.getName() , v );
			}
		}
		return dest;
	}

}
