/*
 * Runtime-retained annotation holding column creation settings: a size defaulting to 0 and a
 * uniqueness flag defaulting to false.
 */
package com.al.dbaccess;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

	/**
	 * création de la colonne.
	 *
	 */
	@Retention(RetentionPolicy.RUNTIME) 
	public @interface SqlObjectColCrtAnnotation  {
		int size() default 0;
		boolean unique() default false;
	}
