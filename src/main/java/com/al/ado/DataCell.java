/*
 * Holds one untyped value of a table row and converts it when read, through TypeConv. Typed
 * setters only store the value they get, boxing primitives, so the stored type is whatever was
 * last set. Each getter converts at the time it is called.
 */
package com.al.ado;

import com.al.utils.TypeConv;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public class DataCell {
	/**
	 * Null until set, and the no-argument constructor leaves it null.
	 */
	Object value = null;
	
	public DataCell(){};

	public DataCell(Object _value){
		setValue(_value);
	};

	public void setValue(Object _value){
		value = _value;
	}
	
	public Object getValue(){
		return value;
	}

	
	public int getInteger(){
		return TypeConv.getInteger(value);
	}
	
	public long getLong(){
		return TypeConv.getLong(value);
	}
	
	public double getDouble(){
		return TypeConv.getDouble(value);
	}

	
	public boolean getBoolean(){
		return TypeConv.getBoolean(value);
	}
	
	public float getFloat(){
		return TypeConv.getFloat(value);
	}

	
	public short getShort(){
		return TypeConv.getShort(value);
	}
	
	public byte getByte(){
		return TypeConv.getByte(value);
	}

	
	public String getString(){
		return TypeConv.getString(value);
	}

	public BigDecimal getBigDecimal() {
		return TypeConv.getBigDecimal(value);
	}

	
	public Date getDate(){
		return TypeConv.getDate(value);
	}

	public java.sql.Date getSqlDate(){
		return TypeConv.
		getSqlDate(value);
	}

	public java.sql.Time getSqlTime(){
		return TypeConv.getSqlTime(value);
	}

	public java.sql.Timestamp getSqlTimestamp(){
		return TypeConv.getSqlTimestamp(value);
	}


	public void setDate(Date dv){
		setValue(dv);
	}

	public void setSqlTime(Time dv){
		setValue(dv);
	}

	public void setSqlTimestamp(Timestamp dv){
		setValue(dv);
	}

	public void setSqlDate(java.sql.Date dv){
		setValue(dv);
	}

	public void setBigDecimal(BigDecimal dv) {
		setValue(dv);
	}
	
	public void setInteger(int val){
		// The int is stored boxed as an Integer, and a later getLong or getString converts it on
		// read.
		setValue(val);
	}

	public void setLong(long val){
		setValue(val);
	}

	public void setByte(byte val){
		setValue(val);
	}
	
	public void setShort(short val){
		setValue(val);
	}
	
	public void setDouble(double val){
		setValue(val);
	}
	
	public void setFloat(float val){
		setValue(val);
	}
	
	public void setString(String val){
		setValue(val);
	}
	
	public String toString(){
		// A null string form is shown as "", so printing an empty cell gives empty text.
		return getString()==null?"":getString();
	}

}
