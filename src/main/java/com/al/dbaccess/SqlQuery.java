/*
 * Builds SQL text by substitution: a SqlQuery holds a mutable StringBuilder template containing
 * @name placeholders, and each chainable set method renders a Java value as a SQL literal and
 * writes it over the matching placeholder through ToolUtilsHelper, returning this. The static
 * getSqlStringFor methods produce the same literal forms without a template, either as new strings
 * or appended to a caller's buffer. The getStringIN, getOrderBy and getKolumnsStr helpers join
 * such pieces with commas for list clauses. Most formatters render null as the bare word NULL,
 * quote text with inner quotes doubled, write booleans as 1 or 0, and quote date and time values
 * in their toString form.
 */
package com.al.dbaccess;

import com.al.utils.ToolUtilsHelper;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SqlQuery {

    

    
    
    /**
     * The live query text. Every set call edits this builder directly, and it can be shared with a
     * caller through the makeCopy false constructor or getSqlCommandAsStringBuilder, so edits on
     * either side show up on both.
     */
    StringBuilder template=new StringBuilder();

    /**
     * Starts with an empty template; loadNewTemplate or addToEndTemplateWithSpace can give it text
     * later.
     */
    public SqlQuery() {
    }

    /**
     * Copies the string into a new builder; a null template becomes empty text rather than
     * failing.
     */
    public SqlQuery(String _template) {
        this.template=new StringBuilder(_template==null?"":_template);
    }

    /**
     * new StringBuilder(CharSequence) copies the characters, so this query's setters never edit
     * the caller's builder; null yields an empty template.
     */
    public SqlQuery(StringBuilder _template) {
        this.template=new StringBuilder(_template==null?new StringBuilder():_template);
    }

    /**
     * With makeCopy true this behaves like the single-argument constructor; with false the
     * caller's own builder becomes the template, so later set calls rewrite the caller's text too.
     * A null argument gives a fresh empty builder in both cases.
     */
    public SqlQuery(StringBuilder _template,boolean makeCopy) {
        this.template=makeCopy==true?new StringBuilder(_template==null?new StringBuilder():_template):_template==null?new StringBuilder():_template;
    }
    
    
    /**
     * Snapshot of the current text; later set calls do not change a string already returned.
     */
    public String getSqlCommand() {
        return this.template.toString();
    }
    
    /**
     * Returns the live builder, not a copy, so appending to or editing it changes this query.
     */
    public StringBuilder getSqlCommandAsStringBuilder() {
        return this.template;
    }
    
    
    /**
     * Goes through the copying constructor, so the copy and this query can be filled
     * independently, for example one template bound twice with different ids.
     */
    public SqlQuery getCopyOfQuery()
    {
        return new SqlQuery(template);
    }
    
    public boolean isExist(String fullvarname)
    {
        if (template.indexOf(fullvarname)!=-1) 
            return true;
        
        return false;
    }

 

    /**
     * Swaps in a fresh builder instead of clearing the old one, so a builder previously shared
     * through the makeCopy false constructor or getSqlCommandAsStringBuilder keeps the old text
     * and is no longer linked to this query. Null loads an empty template.
     */
    public SqlQuery loadNewTemplate(String _template) {
        this.template=new StringBuilder(_template==null?"":_template);
        return this;
    }

    /**
     * Always inserts one space before the fragment, even on an empty template, and a null fragment
     * adds just the space; "SELECT * FROM t" plus "WHERE x=1" gives "SELECT * FROM t WHERE x=1".
     */
    public SqlQuery addToEndTemplateWithSpace(String con) {
        template.append(" ").append(con==null?"":con);
        return this;
    }

    /**
     * Inserts q's text as it stands now, unquoted; later edits to q do not reach this template,
     * and a null q throws NullPointerException at getSqlCommand. Any placeholders still in q's
     * text become part of this template and can be filled here afterwards.
     */
    public SqlQuery setSubTemplate(String name, SqlQuery q) {
        this.setSubTemplate(name, q.getSqlCommand());
        return this;
    }

    // Replaces every "@name" placeholder in the template.
    public SqlQuery setSubTemplate(String name, String con) {

        // The fragment goes in raw, with no quoting or escaping; only null is special-cased,
        // becoming the word NULL.
        if (con==null)
          ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, "NULL");
        else
          ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, con);
        
        return this;
    }

    /**
     * The primitive overload has no null case; the value is written in decimal without quotes, so
     * -5 fills the placeholder as -5.
     */
    public SqlQuery setInt(String name, int val) {

        ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, String.valueOf(val));

        return this;
    }

    /**
     * Boxed overload: a null Integer is written as NULL instead of throwing on unboxing.
     */
    public SqlQuery setInt(String name, Integer val) {

        if (val==null)
            ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, "NULL");

        else
           ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, String.valueOf(val));

        return this;
    }

    /**
     * Same decimal rendering as setInt, for 64-bit values, so 9000000000 is written in full.
     */
    public SqlQuery setLong(String name, long val) {

        ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, String.valueOf(val));

        return this;
    }

    /**
     * A null Long becomes NULL; otherwise the same decimal text as the primitive overload.
     */
    public SqlQuery setLong(String name, Long val) {

        if (val==null)
           ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, "NULL");

        else
            ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, String.valueOf(val));

        return this;
    }


    /**
     * Booleans are stored as integers: true fills the placeholder with 1 and false with 0, never
     * with a TRUE or FALSE keyword.
     */
    public SqlQuery setIntBoolean(String name, boolean val) {

        ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, String.valueOf(val==true?1:0));

        return this;
    }

    /**
     * Three-valued: null gives NULL, then true and false give 1 and 0; val==true unboxes only
     * after the null check has passed.
     */
    public SqlQuery setIntBoolean(String name, Boolean val) {

        if (val==null)
            ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, "NULL");
        
        else
           ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, String.valueOf(val==true?1:0));

        return this;
    }

    /**
     * Uses String.valueOf(double), so whole numbers keep a trailing .0 (3.0), large or tiny
     * magnitudes come out in exponent form (1.0E10), and NaN or Infinity are written as those bare
     * words.
     */
    public SqlQuery setDouble(String name, double val) {

        ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, String.valueOf(val));

        return this;
    }

    /**
     * Null-aware form of setDouble; non-null values render the same way, exponent notation
     * included.
     */
    public SqlQuery setDouble(String name, Double val) {

        if (val==null)
            ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, "NULL");

        else
            ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, String.valueOf(val));

        return this;
    }


    /**
     * Text is the one case quoted and escaped here: each single quote in the value is doubled and
     * the result wrapped in single quotes, so O'Brien becomes 'O''Brien'. A null string becomes
     * unquoted NULL, while an empty string becomes ''.
     */
    public SqlQuery setString(String name, String val) {

        if (val==null)
            ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, "NULL");

        else
            ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, "'"+ToolUtilsHelper.fastReplaceAll(val, "'", "''")+"'");

        return this;
    }

    /**
     * java.sql.Time prints as hh:mm:ss, which is then wrapped in single quotes; null gives NULL.
     */
    public SqlQuery setTime(String name, Time val) {

        if (val==null)
            ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, "NULL");

        else
            ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, "'"+String.valueOf(val)+"'");

        return this;
    }

    /**
     * java.sql.Date prints as yyyy-mm-dd with no time part, then gets single quotes.
     */
    public SqlQuery setDate(String name, Date val) {

        if (val==null)
            ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, "NULL");

        else
            ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, "'"+String.valueOf(val)+"'");


        return this;
    }

    /**
     * Timestamp.toString gives yyyy-mm-dd hh:mm:ss followed by a fraction with trailing zeros
     * trimmed (.0 when there are no nanos), all quoted as one literal.
     */
    public SqlQuery setTimeStamp(String name, Timestamp val) {

        if (val==null)
            ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, "NULL");


        else
           ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, "@"+name, "'"+String.valueOf(val)+"'");

        return this;
    }

    /**
     * Converts any java.util.Date through its millisecond value, so 500 ms past the second prints
     * as .5. The (Timestamp) cast on null selects the Timestamp overload, which writes NULL.
     */
    public SqlQuery setTimeStamp(String name, java.util.Date val) {

        if (val==null)
            this.setTimeStamp(name, (Timestamp)null);
             
        else
            this.setTimeStamp(name, new Timestamp(val.getTime()));

        return this;
    }

    
    
    /**
     * Dispatches on runtime type to the typed setters, and the first matching instanceof wins, so
     * test order matters. java.util.Date values other than java.sql.Date and Time take the
     * timestamp form; Byte and Short widen to int; Float and any other Number go through
     * doubleValue; anything else is quoted as its toString text.
     */
    public SqlQuery setObject(String name, Object value) {


        // The (String) cast is required because null fits both setSubTemplate overloads and
        // neither is more specific, which would not compile; the String overload then writes NULL.
        if (value==null)
            this.setSubTemplate(name, (String)null);
        else  {
                // Examples: Short 7 gives 7, Float 1.5f gives 1.5, Boolean.TRUE gives 1, and a
                // Character falls through to toString and is quoted, so 'x'.
                if (value instanceof Integer)
                setInt(name, (Integer)value);
            else
                if (value instanceof String)
                setString(name, (String)value);
            else
                if (value instanceof java.util.Date && !(value instanceof Date) && !(value instanceof Time))
                setTimeStamp(name, (java.util.Date) value);
            else
                if (value instanceof Long)
                setLong(name, (Long) value);
            else
                if (value instanceof Double)
                setDouble(name, (Double) value);
            else
              if (value instanceof Timestamp)
                setTimeStamp(name, (Timestamp) value);
            else
              if (value instanceof Date)
                setDate(name, (Date) value);
            else
              if (value instanceof Time)
                setTime(name, (Time) value);
            else
              if (value instanceof Boolean)
                setIntBoolean(name, (Boolean) value);
                else
                if (value instanceof Byte)
                setInt(name,((Number) value).intValue());
                 else
                 if (value instanceof Short)
                setInt(name,((Number) value).intValue());
                 else
                 if (value instanceof Float)
                setDouble(name,((Number) value).doubleValue());
                else
                if (value instanceof Number)
                setDouble(name,((Number) value).doubleValue());
                else   
                setString(name, value.toString());    
        }
                
        
        return this;
    }

    
    /**
     * Fills one placeholder per entry by passing the key's toString and its value to setObject.
     * Entries are visited in HashMap iteration order, which is unspecified, so results must not
     * depend on which name is filled first. A null key throws NullPointerException at toString,
     * while a null value writes NULL.
     */
    public SqlQuery setFromHashMap(HashMap map){
        Object key;
        Object value;
        
        for(Object name: map.keySet()){

            key = name.toString();
            value = map.get(name);

            this.setObject(key.toString(), value);

        }
    
            return this;
    }
    
    

    // The setII* variants fill placeholders written as "@i<name>i".
    public SqlQuery setIITemplate(String name, SqlQuery q) {
        // Embeds q's current text, read once as in setSubTemplate; for name "id" the token sought
        // is @iidi.
        this.setSubTemplate("i"+name+"i", q.getSqlCommand());
        return this;
    }

    public SqlQuery setIITemplate(String name, String con) {
        // Raw fragment, as in setSubTemplate: no quoting, and null becomes NULL.
        this.setSubTemplate("i"+name+"i", con);
        return this;
    }



    public SqlQuery setIIInt(String name, int val) {
        this.setInt("i"+name+"i", val);
        return this;
    }

    public SqlQuery setIIInt(String name, Integer val) {
        this.setInt("i"+name+"i", val);
        return this;
    }

    public SqlQuery setIIString(String name, String val) {
        // Delegates to setString, so the same quote doubling applies: name "n" with value a'b
        // fills @ini with 'a''b'.
        this.setString("i"+name+"i", val);
        return this;
    }

    public SqlQuery setIIIntBoolean(String name, boolean val) {
        this.setIntBoolean("i"+name+"i", val);
        return this;
    }

    public SqlQuery setIIIntBoolean(String name, Boolean val) {
        this.setIntBoolean("i"+name+"i", val);
        return this;
    }

    public SqlQuery setIILong(String name, long val) {
        this.setLong("i"+name+"i", val);
        return this;
    }

    public SqlQuery setIILong(String name, Long val) {
        this.setLong("i"+name+"i", val);
        return this;
    }

    public SqlQuery setIIDouble(String name, double val) {
        this.setDouble("i"+name+"i", val);
        return this;
    }

    public SqlQuery setIIDouble(String name, Double val) {
        this.setDouble("i"+name+"i", val);
        return this;
    }

    public SqlQuery setIITime(String name, Time val) {
        this.setTime("i"+name+"i", val);
        return this;
    }

    public SqlQuery setIIDate(String name, Date val) {
        this.setDate("i"+name+"i", val);
        return this;
    }



    public SqlQuery setIITimeStamp(String name, Timestamp val) {
        this.setTimeStamp("i"+name+"i", val);
        return this;
    }

    public SqlQuery setIITimeStamp(String name, java.util.Date val) {
        // Goes through the java.util.Date overload of setTimeStamp, so the value is converted
        // through getTime first.
        this.setTimeStamp("i"+name+"i", val);
        return this;
    }

    /**
     * Direction codes read by getOrderBy: GROW appends ASC, LOW appends DESC, and BRAK appends no
     * direction, leaving the database default.
     */
    public static final class TYPY_ORDER {

        public static final int GROW = 0;
        public static final int LOW = 1;
        public static final int BRAK = 2;
    }

    /**
     * The static getSqlStringFor methods return the literal the matching set method would insert,
     * without touching any template, for building SQL by concatenation.
     */
    public static String getSqlStringForInt(int value) {
        return String.valueOf(value);
    }

    public static String getSqlStringForInt(Integer value) {
        if (value == null) {
            return "NULL";
        } else {
            return String.valueOf(value);
        }

    }

    /**
     * true maps to "1" and false to "0" through the int formatter.
     */
    public static String getSqlStringForIntBoolean(boolean value) {
        return SqlQuery.getSqlStringForInt(value==true?1:0);
    }

    public static String getSqlStringForIntBoolean(Boolean value) {

        if (value == null) {
            return "NULL";
        } else {
           return SqlQuery.getSqlStringForInt(value==true?1:0);
        }

    }

    public static String getSqlStringForDouble(double value) {
        return String.valueOf(value);
    }

    public static String getSqlStringForDouble(Double value) {
        if (value == null) {
            return "NULL";
        } else {
            return String.valueOf(value);
        }

    }
    
    public static String getSqlStringForLong(long value) {
        return String.valueOf(value);
    }

    public static String getSqlStringForLong(Long value) {
        if (value == null) {
            return "NULL";
        } else {
            return String.valueOf(value);
        }

    }

    /**
     * Same quoting as setString: null gives NULL, otherwise single quotes around the value with
     * inner quotes doubled, so it's gives 'it''s'.
     */
    public static String getSqlStringForString(String value) {
        if (value == null) {
            return "NULL";
        } else {
            return new StringBuilder("'").append(ToolUtilsHelper.fastReplaceAll(value, "'", "''")).append("'").toString();
        }

    }

    /**
     * Double-quote variant, the form standard SQL uses for identifiers: inner double quotes are
     * doubled, so a"b gives "a""b".
     */
    public static String getSqlStringDoubleForString(String value) {
        if (value == null) {
            return "NULL";
        } else {
            return new StringBuilder("\"").append(ToolUtilsHelper.fastReplaceAll(value, "\"", "\"\"")).append("\"").toString();
        }

    }
    
    public static String getSqlStringForTimeStamp(Timestamp value) {
        if (value == null) {
            return "NULL";
        } else {
            return new StringBuilder("'").append(String.valueOf(value)).append("'").toString();
        }

    }
    
    public static String getSqlStringForTime(Time value) {
        if (value == null) {
            return "NULL";
        } else {
            return new StringBuilder("'").append(String.valueOf(value)).append("'").toString();
        }

    }

    public static String getSqlStringForDate(Date value) {
        if (value == null) {
            return "NULL";
        } else {
            return new StringBuilder("'").append(String.valueOf(value)).append("'").toString();
        }

    }
    

    /**
     * Unlike most formatters this overload has no null check: a null argument throws
     * NullPointerException at getTime. A null typed as Timestamp resolves to the overload above
     * instead, since Timestamp is the more specific type.
     */
    public static String getSqlStringForTimeStamp(java.util.Date value) {
        
        return SqlQuery.getSqlStringForTimeStamp(new Timestamp(value.getTime()));

    }
 
    

    /**
     * The WithAppendTo variants write the same text straight into the caller's buffer instead of
     * returning a new String; they only ever append.
     */
    public static void getSqlStringForIntWithAppendTo(int value,StringBuilder buffer) {
        buffer.append(value);
    }

    public static void getSqlStringForIntWithAppendTo(Integer value,StringBuilder buffer) {

        if (value == null) {
            buffer.append("NULL");
        } else {
            buffer.append(value.intValue());
        }

    }

    public static void getSqlStringForIntBooleanWithAppendTo(boolean value,StringBuilder buffer) {
        SqlQuery.getSqlStringForIntWithAppendTo(value==true?1:0,buffer);
    }

    public static void getSqlStringForIntBooleanWithAppendTo(Boolean value,StringBuilder buffer) {

        if (value == null) {
            buffer.append("NULL");
        } else {
           SqlQuery.getSqlStringForIntWithAppendTo(value==true?1:0,buffer);
        }

    }

    /**
     * StringBuilder.append(double) produces the same text as String.valueOf, so output matches
     * getSqlStringForDouble.
     */
    public static void getSqlStringForDoubleWithAppendTo(double value,StringBuilder buffer) {
        buffer.append(value);
    }

    public static void getSqlStringForDoubleWithAppendTo(Double value,StringBuilder buffer) {
        if (value == null) {
            buffer.append("NULL");
        } else {
            buffer.append(value.doubleValue());
        }

    }

    public static void getSqlStringForLongWithAppendTo(long value,StringBuilder buffer) {
        buffer.append(value);
    }

    public static void getSqlStringForLongWithAppendTo(Long value,StringBuilder buffer) {
        if (value == null) {
            buffer.append("NULL");
        } else {
            buffer.append(value.longValue());
        }

    }

    public static void getSqlStringForStringWithAppendTo(String value,StringBuilder buffer) {
        if (value == null) {
            buffer.append("NULL");
        } else {
            buffer.append("'").append(ToolUtilsHelper.fastReplaceAll(value, "'", "''")).append("'");
        }

    }

    public static void getSqlStringDoubleForStringWithAppendTo(String value,StringBuilder buffer) {
        if (value == null) {
         buffer.append("NULL");
        } else {
            buffer.append("\"").append(ToolUtilsHelper.fastReplaceAll(value, "\"", "\"\"")).append("\"");
        }

    }

    // Uses tmp as a reusable scratch buffer for escaping.
    public static void getSqlStringForStringWithAppendTo(String value,StringBuilder buffer,StringBuilder tmp) {
        // tmp and buffer must be different builders: tmp is cleared before use, so passing the
        // output buffer as tmp would erase what it already held.
        if (value == null) {
            buffer.append("NULL");
        } else {
            // Clearing here discards whatever an earlier call left in tmp, so the caller need not
            // reset it between calls.
            tmp.setLength(0);
            tmp.append(value);
             ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(tmp,"'", "''");
            buffer.append("'").append(tmp).append("'");
        }

    }

    /**
     * Double-quote counterpart of the scratch-buffer method above, with the same rule that tmp
     * must not be the output buffer.
     */
    public static void getSqlStringDoubleForStringWithAppendTo(String value,StringBuilder buffer,StringBuilder tmp) {
        if (value == null) {
         buffer.append("NULL");
        } else {
           tmp.setLength(0);
            tmp.append(value);
            ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(tmp,"\"", "\"\"");
           buffer.append("\"").append(tmp).append("\"");
        }

    }

    /**
     * append(Object) calls toString, so this writes the same quoted Timestamp text as
     * getSqlStringForTimeStamp.
     */
    public static void getSqlStringForTimeStampWithAppendTo(Timestamp value,StringBuilder buffer) {
        if (value == null) {
            buffer.append("NULL");
        } else {
            buffer.append("'").append(value).append("'");
        }

    }

    public static void getSqlStringForTimeWithAppendTo(Time value,StringBuilder buffer) {
        if (value == null) {
            buffer.append("NULL");
        } else {
            buffer.append("'").append(value).append("'");
        }

    }

    public static void getSqlStringForDateWithAppendTo(Date value,StringBuilder buffer) {
        if (value == null) {
            buffer.append("NULL");
        } else {
            buffer.append("'").append(value).append("'");
        }

    }

    /**
     * No null check: a null date throws NullPointerException at getTime rather than appending
     * NULL.
     */
    public static void getSqlStringForTimeStampWithAppendTo(java.util.Date value,StringBuilder buffer) {
            
        SqlQuery.getSqlStringForTimeStampWithAppendTo(new Timestamp(value.getTime()),buffer);

    }

    
    /**
     * Returns the literal for any value by the same kind of type dispatch as setObject. Every
     * branch, including the final toString fallback, assigns ret, so the result is never null.
     */
    public static String getSqlStringForObject(Object value) {
        
        String ret=null;
        if (value == null) {
            ret="NULL";
        } else {
           
             if (value instanceof Integer)
                ret=SqlQuery.getSqlStringForInt((Integer)value);
            else
                if (value instanceof String)
                ret= SqlQuery.getSqlStringForString((String)value);
            else
            if (value instanceof java.util.Date && !(value instanceof Date) && !(value instanceof Time))
                ret= SqlQuery.getSqlStringForTimeStamp(((java.util.Date)value));
            else
                if (value instanceof Long) 
                  ret= SqlQuery.getSqlStringForLong((Long)value);
            else
                if (value instanceof Double)
                ret= SqlQuery.getSqlStringForDouble((Double)value);
            else
              if (value instanceof Date)
                ret= SqlQuery.getSqlStringForDate((Date)value);
            else
              if (value instanceof Time)
                ret= SqlQuery.getSqlStringForTime((Time)value);
            else
              if (value instanceof Timestamp)
                ret= SqlQuery.getSqlStringForTimeStamp((Timestamp)value);
            else
              if (value instanceof Boolean)
                ret= SqlQuery.getSqlStringForIntBoolean((Boolean)value);
                else
                if (value instanceof Byte)
                ret= SqlQuery.getSqlStringForInt(((Number)value).intValue());
                 else
                  if (value instanceof Short)
                   ret= SqlQuery.getSqlStringForInt(((Number)value).intValue());
                 else
                  if (value instanceof Float)
                  ret= SqlQuery.getSqlStringForDouble(((Number)value).doubleValue());
                  else
                  if (value instanceof Number)
                  ret= SqlQuery.getSqlStringForDouble(((Number)value).doubleValue());
              else
                ret= SqlQuery.getSqlStringForString(value.toString());

        }
        return ret;
        
    }


    /**
     * Appending twin of getSqlStringForObject with the same branch order; nothing is returned, and
     * the literal goes onto buffer.
     */
    public static void getSqlStringForObjectWithAppendTo(Object value,StringBuilder buffer) {
        
        if (value == null) {

            buffer.append("NULL");
        } else {
           
            

             if (value instanceof Integer)
                getSqlStringForIntWithAppendTo((Integer)value,buffer);
            else
                if (value instanceof String)
                SqlQuery.getSqlStringForStringWithAppendTo((String)value,buffer);
            else
            if (value instanceof java.util.Date && !(value instanceof Date) && !(value instanceof Time))
                SqlQuery.getSqlStringForTimeStampWithAppendTo(((java.util.Date)value),buffer);
            else
                if (value instanceof Long) 
                  SqlQuery.getSqlStringForLongWithAppendTo((Long)value,buffer);
            else
                if (value instanceof Double)
                  SqlQuery.getSqlStringForDoubleWithAppendTo((Double)value,buffer);
            else
              if (value instanceof Date)
                  SqlQuery.getSqlStringForDateWithAppendTo((Date)value,buffer);
            else
              if (value instanceof Time)
                  SqlQuery.getSqlStringForTimeWithAppendTo((Time)value,buffer);
            else
              if (value instanceof Timestamp)
                  SqlQuery.getSqlStringForTimeStampWithAppendTo((Timestamp)value,buffer);
            else
              if (value instanceof Boolean)
                  SqlQuery.getSqlStringForIntBooleanWithAppendTo((Boolean)value,buffer);
                else
                if (value instanceof Byte)
                 SqlQuery.getSqlStringForIntWithAppendTo(((Number)value).intValue(),buffer);
                 else
                  if (value instanceof Short)
                   SqlQuery.getSqlStringForIntWithAppendTo(((Number)value).intValue(),buffer);
                 else
                  if (value instanceof Float)
                  SqlQuery.getSqlStringForDoubleWithAppendTo(((Number)value).doubleValue(),buffer);
                  else
                  if (value instanceof Number)
                  SqlQuery.getSqlStringForDoubleWithAppendTo(((Number)value).doubleValue(),buffer);
              else
                  SqlQuery.getSqlStringForStringWithAppendTo(value.toString(),buffer);

        }

        
    }

    /**
     * Uses tmp only for String values and the toString fallback, where quote doubling happens in
     * the scratch builder; other types ignore it. tmp must differ from buffer.
     */
    public static void getSqlStringForObjectWithAppendTo(Object value,StringBuilder buffer, StringBuilder tmp) {
        
        if (value == null) {

            buffer.append("NULL");
        } else {
           
            

             if (value instanceof Integer)
                getSqlStringForIntWithAppendTo((Integer)value,buffer);
            else
                if (value instanceof String)
                SqlQuery.getSqlStringForStringWithAppendTo((String)value,buffer,tmp);
            else
            if (value instanceof java.util.Date && !(value instanceof Date) && !(value instanceof Time))
                SqlQuery.getSqlStringForTimeStampWithAppendTo(((java.util.Date)value),buffer);
            else
                if (value instanceof Long) 
                  SqlQuery.getSqlStringForLongWithAppendTo((Long)value,buffer);
            else
                if (value instanceof Double)
                  SqlQuery.getSqlStringForDoubleWithAppendTo((Double)value,buffer);
            else
              if (value instanceof Date)
                  SqlQuery.getSqlStringForDateWithAppendTo((Date)value,buffer);
            else
              if (value instanceof Time)
                  SqlQuery.getSqlStringForTimeWithAppendTo((Time)value,buffer);
            else
              if (value instanceof Timestamp)
                  SqlQuery.getSqlStringForTimeStampWithAppendTo((Timestamp)value,buffer);
            else
              if (value instanceof Boolean)
                  SqlQuery.getSqlStringForIntBooleanWithAppendTo((Boolean)value,buffer);
                else
                if (value instanceof Byte)
                 SqlQuery.getSqlStringForIntWithAppendTo(((Number)value).intValue(),buffer);
                 else
                  if (value instanceof Short)
                   SqlQuery.getSqlStringForIntWithAppendTo(((Number)value).intValue(),buffer);
                 else
                  if (value instanceof Float)
                  SqlQuery.getSqlStringForDoubleWithAppendTo(((Number)value).doubleValue(),buffer);
                  else
                  if (value instanceof Number)
                  SqlQuery.getSqlStringForDoubleWithAppendTo(((Number)value).doubleValue(),buffer);
              else
                  SqlQuery.getSqlStringForStringWithAppendTo(value.toString(),buffer,tmp);

        }

        
    }
    
    
    /**
     * Has no null branch, so unlike getSqlStringForString a null input is not turned into NULL.
     */
    public static String getStringQuoted(String str) {
        return new StringBuilder("'").append(ToolUtilsHelper.fastReplaceAll(str, "'", "''")).append("'").toString();
    }
    
     public static String getStringDoubleQuoted(String str) {
        return new StringBuilder("\"").append(ToolUtilsHelper.fastReplaceAll(str, "\"", "\"\"")).append("\"").toString();
    }
    
    
    /**
     * Joins the values with commas and no spaces for an IN list, so [3, 7, 9] gives 3,7,9. Empty
     * input gives an empty string, and a null element is printed by String.valueOf as null.
     */
    public static String getStringINFromArrayInt(ArrayList<Integer> obj) {

        StringBuilder ret = new StringBuilder();
        if (obj.size() > 0) {
            ret.append(String.valueOf(obj.get(0)));
            for (int i = 1; i < obj.size(); i++) {
                ret.append(",").append(String.valueOf(obj.get(i)));
            }
        }

        return ret.toString();
    }

    /**
     * Each element is quoted with getStringQuoted, so [a, b'c] gives 'a','b''c'.
     */
    public static String getStringINFromArrayStr(ArrayList<String> obj) {

        StringBuilder ret = new StringBuilder();
        if (obj.size() > 0) {
            ret.append(getStringQuoted(obj.get(0)));
            for (int i = 1; i < obj.size(); i++) {
                ret.append(",").append(getStringQuoted(obj.get(i)));
            }
        }

        return ret.toString();
    }
    
    
    /**
     * Each element goes through getSqlStringForObject, so a mixed list [1, "x", null] gives
     * 1,'x',NULL.
     */
    public static String getStringINFromArray(ArrayList obj) {

        StringBuilder ret = new StringBuilder();
        if (obj.size() > 0) {
            ret.append(SqlQuery.getSqlStringForObject(obj.get(0)));
            for (int i = 1; i < obj.size(); i++) {
                 ret.append(",").append(SqlQuery.getSqlStringForObject(obj.get(i)));
               
            }
        }

        return ret.toString();
    }

    /**
     * Same join for any List; for an ArrayList argument the overload above is picked as the more
     * specific type.
     */
    public static String getStringINFromArray(List obj) {

        StringBuilder ret = new StringBuilder();
        if (obj.size() > 0) {
            ret.append(SqlQuery.getSqlStringForObject(obj.get(0)));
            for (int i = 1; i < obj.size(); i++) {
                 ret.append(",").append(SqlQuery.getSqlStringForObject(obj.get(i)));
               
            }
        }

        return ret.toString();
    }
    
    /**
     * Uses an iterator so sets and other unindexed collections work; the size check guards the
     * first next(), which would throw on an empty collection. Element order follows the
     * collection's iterator.
     */
    public static String getStringINFromCollection(Collection obj) {

        StringBuilder ret = new StringBuilder();
        if (obj.size() > 0) {
            
            Iterator iteratr = obj.iterator();
            
            ret.append(SqlQuery.getSqlStringForObject(iteratr.next()));
            
            while(iteratr.hasNext()) {
               ret.append(",").append(SqlQuery.getSqlStringForObject(iteratr.next()));
            }
        }

        return ret.toString();
    }
    
     /**
      * Array form of the same join; an empty array gives an empty string.
      */
     public static String getStringINFromArray(Object[] obj) {

        StringBuilder ret = new StringBuilder();
        if (obj.length > 0) {
            ret.append(SqlQuery.getSqlStringForObject(obj[0]));
            for (int i = 1; i < obj.length; i++) {
                ret.append(",").append(SqlQuery.getSqlStringForObject(obj[i]));
                
               
            }
        }

        return ret.toString();
    }
   
     /**
      * Each int is autoboxed to Integer, so it always takes the Integer branch of
      * getSqlStringForObject and prints in decimal.
      */
     public static String getStringINFromArray(int[] obj) {

        StringBuilder ret = new StringBuilder();
        if (obj.length > 0) {
            ret.append(SqlQuery.getSqlStringForObject(obj[0]));
            for (int i = 1; i < obj.length; i++) {
                ret.append(",").append(SqlQuery.getSqlStringForObject(obj[i]));           
               
            }
        }

        return ret.toString();
    }


    // Joins the absolute values of the list.
    public static String getStringINFromArrayIntNP(ArrayList<Integer> obj) {

        StringBuilder ret = new StringBuilder();
        if (obj.size() > 0) {
            // Negating Integer.MIN_VALUE overflows back to itself, so -2147483648 stays negative,
            // while -4 becomes 4. A null element throws NullPointerException on unboxing.
            ret.append(String.valueOf((obj.get(0) < 0) ? obj.get(0) * (-1) : obj.get(0)));
            for (int i = 1; i < obj.size(); i++) {
                ret.append(",").append(String.valueOf((obj.get(i) < 0) ? obj.get(i) * (-1) : obj.get(i)));
            }
        }

        return ret.toString();
    }


    /**
     * Builds an ORDER BY list from parallel lists, with or holding TYPY_ORDER codes and at least
     * as many entries as kol. For kol [name, id] and or [LOW, BRAK] the result is name DESC,id. An
     * empty kol gives an empty string, and a null code throws NullPointerException when the switch
     * unboxes it.
     */
    public static String getOrderBy(ArrayList<String> kol, ArrayList<Integer> or) {

        StringBuilder ret = new StringBuilder();
        if (kol.size() > 0) {

            switch (or.get(0)) {
                case TYPY_ORDER.BRAK:
                    ret.append(kol.get(0));
                    break;
                case TYPY_ORDER.GROW:
                    ret.append(kol.get(0)).append(" ").append("ASC");
                    break;
                case TYPY_ORDER.LOW:
                    ret.append(kol.get(0)).append(" ").append("DESC");
                    break;

            }
            for (int i = 1; i < kol.size(); i++) {
                switch (or.get(i)) {
                    case TYPY_ORDER.BRAK:
                        ret.append(",").append(kol.get(i));
                        break;
                    case TYPY_ORDER.GROW:
                        ret.append(",").append(kol.get(i)).append(" ").append("ASC");
                        break;
                    case TYPY_ORDER.LOW:
                        ret.append(",").append(kol.get(i)).append(" ").append("DESC");
                        break;

                }

            }
        }


        return ret.toString();
    }

    /**
     * Pairs expressions with aliases by index: kol [a.x, b.y] and nams [ax, by] give a.x AS ax,b.y
     * AS by. nams must be at least as long as kol, or get throws IndexOutOfBoundsException;
     * aliases are appended as given, unquoted.
     */
    public static String getKolumnsStr(ArrayList<String> kol, ArrayList<String> nams) {

        StringBuilder ret = new StringBuilder();
        if (kol.size() > 0) {
            ret.append(kol.get(0)).append(" AS ").append(nams.get(0));
            for (int i = 1; i < kol.size(); i++) {
                ret.append(",").append(kol.get(i)).append(" AS ").append(nams.get(i));
            }
        }


        return ret.toString();
    }
    
    
    /**
     * Static factories mirroring the constructors, so getSqlQuery(text).setInt(...) can be chained
     * in one expression.
     */
    public static SqlQuery getSqlQuery(String q) {
        return new SqlQuery(q);
    }
    public static SqlQuery getSqlQuery(StringBuilder q) {
        return new SqlQuery(q);
    }
    /**
     * makeCopy false shares q with the new query, exactly as in the matching constructor.
     */
    public static SqlQuery getSqlQuery(StringBuilder q,boolean makeCopy) {
        return new SqlQuery(q,makeCopy);
    }


    



}
