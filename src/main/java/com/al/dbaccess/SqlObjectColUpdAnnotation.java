package com.al.dbaccess;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * insertion la colonne dans le ordre UPDATE
 *
 *
 */
@Retention(RetentionPolicy.RUNTIME) 
public @interface SqlObjectColUpdAnnotation  {
	boolean includeInUpdate() default true;
	/**
	 * An empty string means no special update expression is given.
	 */
	String expressionForUpdate() default "";
}
