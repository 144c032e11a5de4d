/*
 * Builds a string by filling "@name" placeholders in a mutable template with plain text, quoted
 * strings, or values formatted by a DataFormater. The constructors leave that formatter at its own
 * default settings. Each setter hands the template builder itself to
 * ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy and returns this for chaining, and the
 * filled text is read afterwards with getCompiledAsString or getCompiledAsStringBuilder.
 */
package com.al.utils;

import java.util.Date;

public class ParamStringUF {

	/*
	 * "select * from table where columnpo= '@SOME_VAR' and columnwe=
	 * '@SOME_VAR_2' "
	 */
	StringBuilder template = new StringBuilder();
	DataFormater formater = new DataFormater();

	public ParamStringUF() {

	}

	/*
	 * String c="select * from table where columnpo= '@SOME_VAR'";
	 */
	public ParamStringUF(String _template) {
		// A null template becomes empty, so later setters and isExist never operate on null.
		template = new StringBuilder(_template == null ? "" : _template);
	}

	public ParamStringUF(StringBuilder _template) {
		template = new StringBuilder(_template == null ? new StringBuilder() : _template);
	}
	
	/**
	 * 
	 * @param _template
	 * @param makeCopy
	 *            ako stavi da bude true , napravi kopija od _template i tuku ovde se slaga
	 *            parametrizacijata spored parametrite psoleden pat staveno
	 */
	public ParamStringUF(StringBuilder _template, boolean makeCopy) {
		// With makeCopy false the caller's builder is used as is, so every setter edits it in
		// place and the caller sees the changes; true gives an independent copy.
		template = makeCopy  ? 
					new StringBuilder(_template == null ? new StringBuilder() : _template) : 
					(_template == null ? new StringBuilder() : _template);
	}

	public String getCompiledAsString() {
		return template.toString();
	}

	public StringBuilder getCompiledAsStringBuilder() {
		// Returns the live builder, not a copy, so edits to it change this template.
		return template;
	}

	public ParamStringUF getCopyOfQuery() {
		// Copies the current text, with any placeholders already filled, but the copy gets a new
		// default formatter, so one installed via setFormater is not carried over.
		return new ParamStringUF(template);
	}

	public boolean isExist(String fullvarname) {
		// fullvarname is searched exactly as given, so it must include the "@" that the setters
		// add themselves.
		if (template.indexOf(fullvarname) != -1) {
			return true;
		} else {
			return false;
		}
	}

	public DataFormater getFormater() {
		return formater;
	}

	public void setFormater(DataFormater formater) {
		// The new formatter is used by later numeric and date setters.
		this.formater = formater;
	}

	public ParamStringUF loadNewTemplate(String _template) {
		// Swaps in a fresh builder, which also ends any sharing with a caller's builder from
		// makeCopy false.
		template = new StringBuilder(_template == null ? "" : _template);
		return this;
	}

	public ParamStringUF addToEndTemplateWithSpace(String con) {
		// The space is appended even when con is null or empty.
		template.append(" ").append((con == null ? "" : con));
		return this;
	}

	public ParamStringUF setSubTemplate(String name, String con) {
		// con goes in unquoted, so any "@" placeholders it contains can be filled by later
		// setters.
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				con == null ? "" : con);
		return this;
	}

	/** string */
	public ParamStringUF setString(String name, String val) {
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				val == null ? "" : val);
		return this;
	}

	public ParamStringUF setStringDoubleQuote(String name, String val) {
		// The value sits between double quotes with no escaping of quotes inside it.
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				(new StringBuilder("\"")).append(val == null ? "" : val).append("\"").toString());
		return this;
	}

	public ParamStringUF setStringQuote(String name, String val) {
		// Single quotes inside the value are doubled: O'Brien becomes 'O''Brien', and null becomes
		// ''.
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				(new StringBuilder("'")).append(val == null ? "" : val.replace("'", "''")).append("'").toString());
		return this;
	}

	/** INT */
	public ParamStringUF setInt(String name, int val) {
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				formater.formatValueToString(val));
		return this;
	}

	/** LONG */
	public ParamStringUF setLong(String name, long val) {
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				formater.formatValueToString(val));
		return this;
	}

	/** DATE */
	public ParamStringUF setDate(String name, Date val) {
		// A null date becomes empty text, not a quoted empty value.
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				(val == null ? "" : formater.formatValueToString(val)));
		return this;
	}

	/** DOUBLE */
	public ParamStringUF setDouble(String name, double val) {
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				formater.formatValueToString(val));
		return this;
	}

	public static ParamStringUF getParamStringUF(String q) {
		return new ParamStringUF(q);
	}

	public static ParamStringUF getParamStringUF(StringBuilder q) {
		return new ParamStringUF(q);
	}

	public static ParamStringUF getParamStringUF(StringBuilder q, boolean makeCopy) {
		return new ParamStringUF(q, makeCopy);
	}
}
