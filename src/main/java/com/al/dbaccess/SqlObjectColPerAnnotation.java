/*
 * Runtime-retained annotation whose single flag, persientField, defaults to true when omitted.
 */
package com.al.dbaccess;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME) 
public @interface SqlObjectColPerAnnotation {
	boolean persientField() default true;
}
