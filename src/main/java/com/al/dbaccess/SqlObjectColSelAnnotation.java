package com.al.dbaccess;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * insertion la colonne dans le ordre SELECT
 */
@Retention(RetentionPolicy.RUNTIME) 

public @interface SqlObjectColSelAnnotation {
	/**
	 * Defaults to true, so a field is selected unless excluded.
	 */
	boolean includeInSelect()  default true;
}
