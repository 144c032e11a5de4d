/*
 * Builds Gson instances that read and write date and time values as fixed-pattern text, in a named
 * time zone or, when none is given, the JVM default zone. They also turn untyped JSON into plain
 * Java values, Object[] arrays and HashMapExd maps. For each time class, getGsonU registers one
 * serializer and one deserializer, and every one of them is built with the same zone string. The
 * getInstance methods keep one lazily built default-zone Gson and one GMT Gson in static fields.
 * The other getters build a new Gson on each call.
 */
package com.al.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

public class GsonFactory {

	/**
	 * Writes a Timestamp as "yyyy-MM-dd HH:mm:ss", so fractional seconds do not appear in the
	 * output.
	 */
	public static class TimestampSerializer implements JsonSerializer<Timestamp> {

		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeZone = null;

		public TimestampSerializer(String timeZone) {
			this.timeZone = timeZone;
			// Giving the formatter a calendar in the named zone makes it print clock time in that
			// zone. For example, with "GMT" the epoch instant prints with time part 00:00:00. With
			// a null zone the formatter keeps the JVM default zone.
			if(this.timeZone!=null) formater.setCalendar( Calendar.getInstance(TimeZone.getTimeZone(this.timeZone)));
		}
		/**
		 * Synchronized because SimpleDateFormat keeps mutable state, and this formatter is shared
		 * by every call on this instance.
		 */
		public synchronized JsonElement serialize(Timestamp src, Type typeOfSrc,
				JsonSerializationContext context) {


			return new JsonPrimitive((src == null) ? null : formater.format(src));
		}

	}

	/**
	 * Registered with registerTypeAdapter rather than a hierarchy adapter, so it applies to
	 * java.util.Date itself. Timestamp and java.sql.Date values go to their own registrations
	 * instead.
	 */
	public static class DateSerializer implements JsonSerializer<Date> {

		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeZone = null;
		public DateSerializer(String timeZone) {
			this.timeZone = timeZone;
			if(this.timeZone!=null) formater.setCalendar( Calendar.getInstance(TimeZone.getTimeZone(this.timeZone)));
		}
		public synchronized JsonElement serialize(Date src, Type typeOfSrc,
				JsonSerializationContext context) {


			return new JsonPrimitive((src == null) ? null : formater.format(src));
		}

	}

	/**
	 * Writes only the calendar date, "yyyy-MM-dd". Any time of day held by the value is not
	 * written.
	 */
	public static class DatesqlSerializer implements JsonSerializer<java.sql.Date> {

		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		String timeZone = null;
		public DatesqlSerializer(String timeZone) {
			this.timeZone = timeZone;
			if(this.timeZone!=null) formater.setCalendar( Calendar.getInstance(TimeZone.getTimeZone(this.timeZone)));
		}

		public synchronized JsonElement serialize(java.sql.Date src, Type typeOfSrc,
				JsonSerializationContext context) {


			return new JsonPrimitive((src == null) ? null : formater.format(src));
		}

	}


	/**
	 * Builds a fresh formatter on each call and takes its zone from the calendar being written, so
	 * the zone given to the factory plays no part here and no locking is needed.
	 */
	public static class GregorianCalendarSerializer  implements JsonSerializer<GregorianCalendar> {


		public JsonElement serialize(GregorianCalendar src, Type typeOfSrc,
				JsonSerializationContext context) {
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formater.setTimeZone(src.getTimeZone());
			return new JsonPrimitive((src == null) ? null : formater.format(src.getTime()));
		}

	}


	/**
	 * Writes only the time of day, "HH:mm:ss".
	 */
	public static class TimesqlSerializer implements JsonSerializer<Time> {

		SimpleDateFormat formater = new SimpleDateFormat("HH:mm:ss");
		String timeZone = null;
		public TimesqlSerializer(String timeZone) {
			this.timeZone = timeZone;
			if(this.timeZone!=null) formater.setCalendar( Calendar.getInstance(TimeZone.getTimeZone(this.timeZone)));
		}

		public synchronized JsonElement serialize(Time src, Type typeOfSrc,
				JsonSerializationContext context) {


			return new JsonPrimitive((src == null) ? null : formater.format(src));
		}

	}



	/**
	 * Reads text in "yyyy-MM-dd HH:mm:ss" in the configured zone. The resulting Timestamp holds
	 * whole seconds, since the pattern has no fraction field.
	 */
	public static class TimestampDeserializer implements JsonDeserializer<Timestamp> {

		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeZone = null;
		public TimestampDeserializer(String timeZone) {
			this.timeZone = timeZone;
			if(this.timeZone!=null) formater.setCalendar( Calendar.getInstance(TimeZone.getTimeZone(this.timeZone)));
		}

		/**
		 * A non-primitive element makes getAsJsonPrimitive throw. Text whose start does not match
		 * the pattern raises ParseException, which is rethrown as JsonParseException.
		 */
		public synchronized Timestamp deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			try {
				return new Timestamp(formater.parse(json.getAsJsonPrimitive().getAsString()).getTime());
			} catch (ParseException e) {
				throw new JsonParseException(e);
			}
		}

	}

	public static class DateDeserializer implements JsonDeserializer<Date> {

		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeZone = null;
		public DateDeserializer(String timeZone) {
			this.timeZone = timeZone;
			if(this.timeZone!=null) formater.setCalendar( Calendar.getInstance(TimeZone.getTimeZone(this.timeZone)));
		}
		/**
		 * Same parse path as the Timestamp reader; the parsed millisecond value is copied into a
		 * plain Date.
		 */
		public synchronized Date deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			try {
				return new Date(formater.parse(json.getAsJsonPrimitive().getAsString()).getTime());
			} catch (ParseException e) {
				throw new JsonParseException(e);
			}
		}

	}

	/**
	 * Parses a date-only string, so the result is midnight of that day in the formatter's zone.
	 */
	public static class DatesqlDeserializer implements JsonDeserializer<java.sql.Date> {

		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		String timeZone = null;
		public DatesqlDeserializer(String timeZone) {
			this.timeZone = timeZone;
			if(this.timeZone!=null) formater.setCalendar( Calendar.getInstance(TimeZone.getTimeZone(this.timeZone)));
		}
		public synchronized java.sql.Date deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			try {
				return new java.sql.Date(formater.parse(json.getAsJsonPrimitive().getAsString()).getTime());
			} catch (ParseException e) {
				throw new JsonParseException(e);
			}
		}

	}


	public static class GregorianCalendarDeserializer  implements JsonDeserializer<GregorianCalendar> {

		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeZone = null;
		public GregorianCalendarDeserializer(String timeZone) {
			this.timeZone = timeZone;
			if(this.timeZone!=null) formater.setCalendar( Calendar.getInstance(TimeZone.getTimeZone(this.timeZone)));
		}

		/**
		 * The returned calendar gets the same zone as the formatter, so its fields show the clock
		 * time that was written in the text.
		 */
		public synchronized GregorianCalendar deserialize(JsonElement json, Type typeOfSrc,
				JsonDeserializationContext context) throws JsonParseException {
			try {
				// Without a configured time zone the default one is used, as the formatter does
				GregorianCalendar c = (GregorianCalendar)(this.timeZone == null
						? GregorianCalendar.getInstance()
						: GregorianCalendar.getInstance(TimeZone.getTimeZone(this.timeZone)));
				c.setTime(formater.parse(json.getAsJsonPrimitive().getAsString()));
				return c;
			} catch (ParseException e) {
				throw new JsonParseException(e);
			}
		}

	}

	/**
	 * Parses time-only text. The date fields fall back to the epoch day in the formatter's zone.
	 * Parsing is lenient by default, so "25:00:00" yields 01:00:00 on the following day.
	 */
	public static class TimesqlDeserializer implements JsonDeserializer<Time> {

		SimpleDateFormat formater = new SimpleDateFormat("HH:mm:ss");
		String timeZone = null;
		public TimesqlDeserializer(String timeZone) {
			this.timeZone = timeZone;
			if(this.timeZone!=null) formater.setCalendar( Calendar.getInstance(TimeZone.getTimeZone(this.timeZone)));
		}
		public synchronized Time deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			try {
				return new Time(formater.parse(json.getAsJsonPrimitive().getAsString()).getTime());
			} catch (ParseException e) {
				throw new JsonParseException(e);
			}
		}

	}

	/**
	 * Converts JSON of unknown shape into null, Boolean, String, a number type, Object[] or
	 * HashMapExd, recursing through nested arrays and objects.
	 */
	public static class NaturalDeserializer implements JsonDeserializer<Object> {

		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeZone = null;
		/**
		 * Stays null when no zone name was given. It is handed to each HashMapExd built by
		 * handleObject.
		 */
		TimeZone ttimezone = null;
		public NaturalDeserializer(String timeZone) {
			this.timeZone = timeZone;
			if(this.timeZone!=null) {
				ttimezone = TimeZone.getTimeZone(this.timeZone);
				formater.setCalendar( Calendar.getInstance(ttimezone));
			}
		}

		/**
		 * Sends each JSON kind to its handler. The handlers call each other, so nesting of any
		 * depth is converted the same way.
		 */
		public Object deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) {
			if (json.isJsonNull()) return null;
			else if (json.isJsonPrimitive()) return handlePrimitive(
					json.getAsJsonPrimitive());
			else if (json.isJsonArray()) return handleArray(
					json.getAsJsonArray(), context);
			else return handleObject(
					json.getAsJsonObject(), context);
		}

		private Object handlePrimitive(JsonPrimitive json) {
			if (json.isBoolean()) return json.getAsBoolean();
			else if (json.isString()) return json.getAsString();
			else {
				// Chooses the narrowest exact type. 42 and 2.0 give Integer 42 and 2. 3000000000
				// fails the int step and gives Long. 1e20 exceeds long and gives BigInteger. 1.5
				// fails toBigIntegerExact and falls through to the double 1.5.
				BigDecimal bigDec = json.getAsBigDecimal();
				// Find out if it is an int type
				try {
					bigDec.toBigIntegerExact();
					try { return bigDec.intValueExact(); }
					catch(ArithmeticException e) {}
					try { return bigDec.longValueExact(); }
					catch(ArithmeticException e) {}
					return bigDec.toBigIntegerExact();
				} catch(ArithmeticException e) {}
				// Just return it as a double
				return bigDec.doubleValue();
			}
		}

		/**
		 * Keeps element order, and a nested array becomes an Object[] inside the outer array.
		 */
		private Object handleArray(JsonArray ajson, JsonDeserializationContext context) {
			Object[] array = new Object[ajson.size()];
			for (int i = 0; i < array.length; i++) {
				JsonElement json = ajson.get(i);
				if (json.isJsonNull()) array[i] = null;
				else if (json.isJsonPrimitive()) array[i] = 
					handlePrimitive(json.getAsJsonPrimitive());
				else if (json.isJsonArray()) array[i] = 
					handleArray(json.getAsJsonArray(), context);
				else array[i] = 
					handleObject(json.getAsJsonObject(), context);
			}
			return array;
		}

		/**
		 * Each JSON object becomes a HashMapExd keyed by member name. Nested values are converted
		 * before they are stored, and JSON nulls are stored as null values.
		 */
		private Object handleObject(JsonObject ojson, JsonDeserializationContext context) {
			HashMapExd map = new HashMapExd(ttimezone);
			for (Map.Entry<String, JsonElement> entry: ojson.entrySet()) {
				JsonElement json = entry.getValue();
				Object o = null;
				if (json.isJsonNull()) o = null;
				else if (json.isJsonPrimitive()) o = 
					handlePrimitive(json.getAsJsonPrimitive());
				else if (json.isJsonArray()) o = 
					handleArray(json.getAsJsonArray(), context);
				else o = 
					handleObject(json.getAsJsonObject(), context);
				map.put(entry.getKey(), o);
			}
			return map;
		}

	}

	/**
	 * Shared instances filled on first use by the getters below: one for the default zone, one for
	 * GMT.
	 */
	static Gson instanceGsonU = null;
	static Gson instanceGsonUGMT = null;

	/**
	 * The first call builds the instance; later calls return the same object.
	 */
	public static Gson getInstanceGsonU() {
		if(instanceGsonU == null ) {
			instanceGsonU = getGsonU(null);
		}

		return instanceGsonU;
	}

	public static Gson getInstanceGsonUGMT() {
		if(instanceGsonUGMT == null ) {
			instanceGsonUGMT = getGsonU("GMT");
		}

		return instanceGsonUGMT;
	}

	/**
	 * Unlike getInstanceGsonU, this builds a new Gson, with fresh adapters, on every call.
	 */
	public static Gson getGsonU() {
		return getGsonU(null);
	}

	public static Gson getGsonUGMT() {
		return getGsonU("GMT");
	}

	
	public static Gson getGsonU(String timeZone) {
		GsonBuilder gsonb = new GsonBuilder();

		// Fields and classes chosen by GsonExclusionStrategy are left out when reading and
		// writing.
		gsonb = gsonb.setExclusionStrategies(new GsonExclusionStrategy ());

		// Null fields are written as JSON null instead of being omitted.
		gsonb = gsonb.serializeNulls();
		gsonb.registerTypeAdapter(Date.class, new DateSerializer(timeZone));
		gsonb.registerTypeAdapter(Timestamp.class, new TimestampSerializer(timeZone));
		gsonb.registerTypeAdapter(java.sql.Date.class, new DatesqlSerializer(timeZone));
		gsonb.registerTypeAdapter(Time.class, new TimesqlSerializer(timeZone));
		gsonb.registerTypeAdapter(GregorianCalendar.class, new GregorianCalendarSerializer());
		// Each time class gets two separate registrations, one serializer and one deserializer. A
		// registration that holds only one side leaves the other direction to the other
		// registration for that class.
		gsonb.registerTypeAdapter(Date.class, new DateDeserializer(timeZone));
		gsonb.registerTypeAdapter(Timestamp.class, new TimestampDeserializer(timeZone));
		gsonb.registerTypeAdapter(java.sql.Date.class, new DatesqlDeserializer(timeZone));
		gsonb.registerTypeAdapter(Time.class, new TimesqlDeserializer(timeZone));
		gsonb.registerTypeAdapter(GregorianCalendar.class, new GregorianCalendarDeserializer(timeZone));

		// Requests for Object, HashMapExd and Object[] all go through a NaturalDeserializer, each
		// registration with its own instance built from the same zone.
		gsonb.registerTypeAdapter(Object.class, new NaturalDeserializer(timeZone));
		gsonb.registerTypeAdapter(HashMapExd.class, new NaturalDeserializer(timeZone));

		gsonb.registerTypeAdapter(Object[].class, new NaturalDeserializer(timeZone));
		return gsonb.create();
	}
}
