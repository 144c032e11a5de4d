package com.al.dbaccess;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * insertion la colonne dans le création du INSERT INTO.
 *
 *
 */
@Retention(RetentionPolicy.RUNTIME) 
public @interface SqlObjectColInsAnnotation {
	/**
	 * Defaults to true, so fields are included in INSERT unless marked false.
	 */
	boolean includeInInsert()  default true;
}
