/*
 * Builds a string by filling "@name" placeholders in a mutable template with plain text, quoted
 * strings, or values formatted by a DataFormater whose number grouping every constructor turns
 * off. Each setter hands the template builder itself to
 * ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy and returns this, so calls chain, and the
 * filled text is read afterwards with getCompiledAsString or getCompiledAsStringBuilder.
 */
package com.al.utils;

import java.util.Date;

public class ParamStringSS {

	StringBuilder template = new StringBuilder();
	DataFormater formater = new DataFormater();

	public ParamStringSS() {
		formater.setNumberGrouping(false);
	}

	/*
	 * String c="select * from table where columnpo= '@SOME_VAR'";
	 */
	public ParamStringSS(String _template) {
		// A null template becomes empty, so later setters and isExist never operate on null.
		template = new StringBuilder(_template == null ? "" : _template);
		formater.setNumberGrouping(false);
	}

	public ParamStringSS(StringBuilder _template) {
		template = new StringBuilder(_template == null ? new StringBuilder() : _template);
		formater.setNumberGrouping(false);
	}

	/**
	 * 
	 * @param _template
	 * @param makeCopy
	 *            ako stavi da bude true , napravi kopija od _template i tuku ovde se slaga
	 *            parametrizacijata spored parametrite psoleden pat staveno
	 */
	public ParamStringSS(StringBuilder _template, boolean makeCopy) {
		// With makeCopy false the caller's builder is used as is, so every setter edits it in
		// place and the caller sees the changes; true gives an independent copy.
		template = makeCopy ? new StringBuilder(_template == null ? new StringBuilder() : _template)
				: (_template == null ? new StringBuilder() : _template);
		formater.setNumberGrouping(false);
	}

	public String getCompiledAsString() {
		return template.toString();
	}

	public StringBuilder getCompiledAsStringBuilder() {
		// Returns the live builder, not a copy, so edits to it change this template.
		return template;
	}

	public ParamStringSS getCopyOfQuery() {
		// Copies the current text, with any placeholders already filled, but the copy gets a new
		// formatter with grouping off, so one installed via setFormater is not carried over.
		return new ParamStringSS(template);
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
		// The new formatter is used by later numeric and date setters; the constructor's grouping
		// setting does not apply to it.
		this.formater = formater;
	}

	public ParamStringSS loadNewTemplate(String _template) {
		// Swaps in a fresh builder, which also ends any sharing with a caller's builder from
		// makeCopy false.
		template = new StringBuilder(_template == null ? "" : _template);
		return this;
	}

	public ParamStringSS addToEndTemplateWithSpace(String con) {
		// The space is appended even when con is null or empty.
		template.append(" ").append((con == null ? "" : con));
		return this;
	}

	public ParamStringSS setSubTemplate(String name, String con) {
		// con goes in unquoted, so any "@" placeholders it contains can be filled by later
		// setters.
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				con == null ? "" : con);
		return this;
	}

	/** string */
	public ParamStringSS setString(String name, String val) {
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				val == null ? "" : val);
		return this;
	}

	public ParamStringSS setStringDoubleQuote(String name, String val) {
		// The value sits between double quotes with no escaping of quotes inside it.
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				(new StringBuilder("\"")).append(val == null ? "" : val).append("\"").toString());
		return this;
	}

	public ParamStringSS setStringQuote(String name, String val) {
		// Single quotes inside the value are doubled: O'Brien becomes 'O''Brien', and null becomes
		// ''.
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				(new StringBuilder("'")).append(val == null ? "" : val.replace("'", "''")).append("'").toString());
		return this;
	}

	/** INT */
	public ParamStringSS setInt(String name, int val) {
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				formater.formatValueToString(val));
		return this;
	}

	/** LONG */
	public ParamStringSS setLong(String name, long val) {
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				formater.formatValueToString(val));
		return this;
	}

	/** DATE */
	public ParamStringSS setDate(String name, Date val) {
		// A null date becomes empty text, not a quoted empty value.
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				(val == null ? "" : formater.formatValueToString(val)));
		return this;
	}

	/** DOUBLE */
	public ParamStringSS setDouble(String name, double val) {
		ToolUtilsHelper.fastReplaceAllAsStringBuilderNotCopy(template, (new StringBuilder("@")).append(name).toString(),
				formater.formatValueToString(val));
		return this;
	}

	public static ParamStringSS getParamStringSS(String q) {
		return new ParamStringSS(q);
	}

	public static ParamStringSS getParamStringSS(StringBuilder q) {
		return new ParamStringSS(q);
	}

	public static ParamStringSS getParamStringSS(StringBuilder q, boolean makeCopy) {
		return new ParamStringSS(q, makeCopy);
	}

}
