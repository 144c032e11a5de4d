/*
 * Reads typed values out of servlet request parameters. Scalar getters parse the single parameter
 * string with the JDK wrapper parsers: primitive getters fall back to 0 or false and object
 * getters to null when the parameter is missing, and the numeric ones do the same when it does not
 * parse. Array getters treat the parameter as JSON and decode it with the shared Gson instance.
 * They then try a direct array copy to the target element type and, if an element does not fit,
 * convert element by element through TypeConv. Date getters accept the pattern yyyy-MM-dd HH:mm:ss
 * and differ only in which time zone interprets the text.
 */
package com.al.web.tool.rh;

import com.al.utils.HashMapExd;
import com.al.utils.TypeConv;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/**
 * Wrapper obsluguje specjalne typy danych HashMapExd, Object[] i powiazane
 */
public class HttpServletRequestExdWrapper {
	
	/**
	 * Static factory equivalent to the two-argument constructor; no zone is set, so getAsDateTime
	 * keeps the JVM default zone.
	 */
	public static HttpServletRequestExdWrapper getInstance(HttpServletRequest httr,Gson json){
		HttpServletRequestExdWrapper r=new HttpServletRequestExdWrapper(httr, json);
		return r;
	}
	public static HttpServletRequestExdWrapper getInstance(HttpServletRequest httr,Gson json,TimeZone timezone){
		HttpServletRequestExdWrapper r=new HttpServletRequestExdWrapper(httr, json,timezone);
		return r;
	}
	
	/**
	 * Used only by getAsDateTime; stays null with the two-argument constructor.
	 */
	TimeZone timezone=null;
	
	HttpServletRequest httr=null;
	/**
	 * Decoder for every JSON-valued parameter; the array and map getters call it, the scalar
	 * getters do not.
	 */
	Gson json=null;
	public HttpServletRequestExdWrapper(HttpServletRequest httr,Gson json)
	{
		this.httr=httr;
		this.json=json;
	}

	public HttpServletRequestExdWrapper(HttpServletRequest httr,Gson json,TimeZone timezone)
	{
		this.httr=httr;
		this.json=json;
		this.timezone=timezone;
	}
	
	
	public HashMapExd getHashMapExd(String key){
		String sdata=httr.getParameter(key);
		// A missing parameter yields null without calling Gson; malformed JSON is not caught, so
		// Gson's exception reaches the caller.
		HashMapExd data = sdata==null?null:json.fromJson(sdata, HashMapExd.class);
		return data;
	}
	
	public Object[] getObjectArray(String key){
		String sdata=httr.getParameter(key);
		Object[] data = sdata==null?null:json.fromJson(sdata, Object[].class);
		return data;
	}
	
	public HashMapExd[] getHashMapExdArray(String key){
		String sdata=httr.getParameter(key);
		Object[] data = sdata==null?null:json.fromJson(sdata, Object[].class);
		if (data!=null){
			try{
				// Arrays.copyOf with a target type throws ArrayStoreException when any element is
				// not a HashMapExd; that case, like any other exception here, yields null rather
				// than a partial array.
				HashMapExd[] hoa=Arrays.copyOf(data, data.length, HashMapExd[].class);
				return hoa;
			}
			catch (Exception e) {
				return null;
			}
		}
		else
			return null;
	}
	
	public String[] getStringArray(String key){
		String sdata=httr.getParameter(key);
		Object[] oa = sdata==null?null:json.fromJson(sdata, Object[].class);
		if (oa!=null)
			try{
				// Succeeds only if every non-null element is already a String; for example ["a",1]
				// fails the copy and the whole result becomes null.
				String[] hoa=Arrays.copyOf(oa, oa.length, String[].class);
				return hoa;
			}
			catch (Exception e) {
				return null;
			}
		else
			return null;
	}
	
	public Integer[] getIntegerArray(String key){
		String sdata=httr.getParameter(key);
		Object[] oa = sdata==null?null:json.fromJson(sdata, Object[].class);
		if (oa!=null)
			try{
				// The direct copy works only when every element is already an Integer; otherwise
				// the catch converts each element through TypeConv.getInteger2, so one differently
				// typed element does not discard the array.
				Integer[] hoa=Arrays.copyOf(oa, oa.length, Integer[].class);
				return hoa;
			}
			catch (Exception e) {
				Integer[] hoa=new Integer[oa.length];
				for (int i=0;i<oa.length;i++)
					hoa[i]=TypeConv.getInteger2(oa[i]);
				return hoa;
			}
		else
			return null;
	}
	
	public Long[] getLongArray(String key){
		String sdata=httr.getParameter(key);
		Object[] oa = sdata==null?null:json.fromJson(sdata, Object[].class);
		if (oa!=null)
			try{
				// Three tiers: a direct Long copy, then an Integer copy widened to long, then
				// per-element TypeConv.getLong2; each later tier runs only when the previous copy
				// throws.
				Long[] hoa=Arrays.copyOf(oa, oa.length, Long[].class);
				return hoa;
			}
			catch(Exception e){
				try{
					Integer[] hoa=Arrays.copyOf(oa, oa.length, Integer[].class);
					Long[] ihoa=new Long[hoa.length];
					// Null elements are skipped, so they stay null in the Long result.
					for (int i=0;i<hoa.length;i++)
						if (hoa[i]!=null)
							ihoa[i]=hoa[i].longValue();
					return ihoa;
				}
				catch (Exception e2) {
					Long[] hoa=new Long[oa.length];
					for (int i=0;i<oa.length;i++)
						hoa[i]=TypeConv.getLong2(oa[i]);
					return hoa;
				}
			}
		else
			return null;
	}
	
	public int[] getIntegerPrimitiveArray(String key){
		String sdata=httr.getParameter(key);
		Object[] oa = sdata==null?null:json.fromJson(sdata, Object[].class);
		if (oa!=null)
			try{
				Integer[] hoa=Arrays.copyOf(oa, oa.length, Integer[].class);
				int[] ihoa=new int[hoa.length];
				// Null elements are skipped and keep the int default 0, so [1,null,3] becomes
				// {1,0,3} and a missing value cannot be told from zero.
				for (int i=0;i<hoa.length;i++)
					if (hoa[i]!=null)
						ihoa[i]=hoa[i];
				return ihoa;
			}
			catch (Exception e) {
				// Fallback when any element is not an Integer; each slot takes what
				// TypeConv.getInteger returns for that element.
				int[] hoa=new int[oa.length];
				for (int i=0;i<oa.length;i++)
					hoa[i]=TypeConv.getInteger(oa[i]);
				return hoa;
			}
		else
			return null;
	}
	
	public long[] getLongPrimitiveArray(String key){
		String sdata=httr.getParameter(key);
		Object[] oa = sdata==null?null:json.fromJson(sdata, Object[].class);
		if (oa!=null)
			try{
				// Same tiers as getLongArray, but null elements end as 0 instead of null.
				Long[] hoa=Arrays.copyOf(oa, oa.length, Long[].class);
				long[] ihoa=new long[hoa.length];
				for (int i=0;i<hoa.length;i++)
					if (hoa[i]!=null)
						ihoa[i]=hoa[i];
				return ihoa;
			}
			catch(Exception e){
				try{
					Integer[] hoa=Arrays.copyOf(oa, oa.length, Integer[].class);
					long[] ihoa=new long[hoa.length];
					for (int i=0;i<hoa.length;i++)
						if (hoa[i]!=null)
							ihoa[i]=hoa[i];
					return ihoa;
				}
				catch (Exception e2) {
					long[] hoa=new long[oa.length];
					for (int i=0;i<oa.length;i++)
						hoa[i]=TypeConv.getLong(oa[i]);
					return hoa;
				}
			}
		else
			return null;
	}
	
	public Boolean[] getBooleanArray(String key){
		String sdata=httr.getParameter(key);
		Object[] oa = sdata==null?null:json.fromJson(sdata, Object[].class);
		if (oa!=null)
			try{
				Boolean[] hoa=Arrays.copyOf(oa, oa.length, Boolean[].class);
				return hoa;
			}
			catch (Exception e) {
				Boolean[] hoa=new Boolean[oa.length];
				for (int i=0;i<oa.length;i++)
					hoa[i]=TypeConv.getBoolean2(oa[i]);
				return hoa;
			}
		else
			return null;
	}
	
	public Double[] getDoubleArray(String key){
		String sdata=httr.getParameter(key);
		Object[] oa = sdata==null?null:json.fromJson(sdata, Object[].class);
		if (oa!=null)
			try{
				Double[] hoa=Arrays.copyOf(oa, oa.length, Double[].class);
				return hoa;
			}
			catch (Exception e) {
				Double[] hoa=new Double[oa.length];
				for (int i=0;i<oa.length;i++)
					hoa[i]=TypeConv.getDouble2(oa[i]);
				return hoa;
			}
		else
			return null;
	}
	
	
	public boolean getBooleanPrimitive(String key){
		// A missing parameter is null, matches none of the instanceof tests and gives false.
		Object o=httr.getParameter(key);
		if (o instanceof Number)
		{
			int n=((Number)o).intValue();
			if (n!=0)
				return true;
			else
				return false;
		}
		else
			if (o instanceof Boolean)
				return (Boolean)o;
			else
				if (o instanceof String)
					try{
						// Boolean.valueOf is true only for "true" in any letter case, so "TRUE"
						// gives true while "1" or "yes" gives false.
						return Boolean.valueOf((String)o);
					}
					catch (NumberFormatException e) {
						if (getIntegerPrimitive(key)>0)
							return true;
						else
							return false;
					}
				else
					return false;
	}
	
	public Boolean getBooleanObject(String key){
		// Same rules as getBooleanPrimitive, except that a missing parameter gives null instead of
		// false.
		Object o=httr.getParameter(key);
		if (o instanceof Number)
		{
			int n=((Number)o).intValue();
			if (n!=0)
				return true;
			else
				return false;
		}
		else
			if (o instanceof Boolean)
				return (Boolean)o;
			else
				if (o instanceof String)
					try{
						return Boolean.valueOf((String)o);
					}
					catch (NumberFormatException e) {
						Integer ii=getIntegerObject(key); 
						return ii==null?null:ii>0;
					}
				else
					return null;
	}
	
	
	public int getIntegerPrimitive(String key){
		Object o=httr.getParameter(key);
		if (o instanceof Number)
			return ((Number)o).intValue();
		else
			if (o instanceof String)
				try{
					// Integer.valueOf rejects blanks, decimals and values beyond int range, so "
					// 7", "7.5" and "2147483648" all fall to 0.
					return Integer.valueOf((String)o);
				}
				catch (NumberFormatException e) {
					return 0;
				}
			else
				return 0;
	}
	
	public Integer getIntegerObject(String key){
		Object o=httr.getParameter(key);
		if (o instanceof Number)
			return ((Number)o).intValue();
		else
			if (o instanceof String)
				try{
					// Same parsing as getIntegerPrimitive, but a missing or unparsable value gives
					// null, letting callers tell absent from zero.
					return Integer.valueOf((String)o);
				}
				catch (NumberFormatException e) {
					return null;
				}
			else
				return null;
	}
	
	
	
	
	public long getLongPrimitive(String key){
		Object o=httr.getParameter(key);
		if (o instanceof Number)
			return ((Number)o).longValue();
		else
			if (o instanceof String)
				try{
					// Long.valueOf accepts the full 64-bit range, so "2147483648" parses here even
					// though it fails the int getters.
					return Long.valueOf((String)o);
				}
				catch (NumberFormatException e) {
					return 0;
				}
			else
				return 0;
	}
	
	public Long getLongObject(String key){
		Object o=httr.getParameter(key);
		if (o instanceof Number)
			return ((Number)o).longValue();
		else
			if (o instanceof String)
				try{
					return Long.valueOf((String)o);
				}
				catch (NumberFormatException e) {
					return null;
				}
			else
				return null;
	}
	
	
	
	
	public double getDoublePrimitive(String key){
		Object o=httr.getParameter(key);
		if (o instanceof Number)
			return ((Number)o).doubleValue();
		else
			if (o instanceof String)
				try{
					// Double.valueOf also accepts forms such as "1e3" (1000.0) and "NaN"; other
					// text falls to 0.
					return Double.valueOf((String)o);
				}
				catch (NumberFormatException e) {
					return 0;
				}
			else
				return 0;
	}
	
	public Double getDoubleObject(String key){
		Object o=httr.getParameter(key);
		if (o instanceof Number)
			return ((Number)o).doubleValue();
		else
			if (o instanceof String)
				try{
					return Double.valueOf((String)o);
				}
				catch (NumberFormatException e) {
					return null;
				}
			else
				return null;
	}
	
	
	
	
	public String getString(String key){
		Object o=httr.getParameter(key);
		// Returns the raw parameter text unchanged, or null when it is absent.
		if (o!=null)
			return o.toString();
		else
			return null;
	}
	
	public Date getAsDateTimeAsTimeZone(String key,TimeZone timeZone){
		Object o=httr.getParameter(key);
		if (o instanceof String)
		{
			try{
				// A new formatter is made per call because SimpleDateFormat holds mutable parsing
				// state and must not be shared between threads. It is lenient by default, so
				// out-of-range fields roll over instead of failing.
				SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The caller's zone decides which instant the wall-clock text denotes; the
				// timezone field is ignored here.
				dateformat.setTimeZone(timeZone);
				// Text that does not match the pattern throws ParseException, which becomes null
				// below.
				return dateformat.parse((String)o);
			}
			catch (ParseException e) {
				return null;
			}
		}
		else
			if (o instanceof Number)
				return new Date(((Number)o).longValue());
			else
				return null;
		
	}

	public Date getAsDateTime(String key){
		Object o=httr.getParameter(key);
		if (o instanceof String)
		{
			try{
				SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Without a configured zone the formatter keeps the JVM default zone, so the same
				// text can map to different instants on differently configured servers.
				if (timezone!=null)
					dateformat.setTimeZone(timezone);
				return dateformat.parse((String)o);
			}
			catch (ParseException e) {
				return null;
			}
		}
		else
			if (o instanceof Number)
				return new Date(((Number)o).longValue());
			else
				return null;
		
	}

	
	public Date getAsDateTimeGmt(String key){
		Object o=httr.getParameter(key);
		if (o instanceof String)
		{
			try{
				SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Replacing the calendar with a GMT one makes the text read as GMT, whatever zone
				// the wrapper was built with.
				dateformat.setCalendar(Calendar.getInstance(TimeZone.getTimeZone("GMT")));
				return dateformat.parse((String)o);
			}
			catch (ParseException e) {
				return null;
			}
		}
		else
			if (o instanceof Number)
				return new Date(((Number)o).longValue());
			else
				return null;
		
	}
	
}
