/*
 * Runtime annotation on key fields; its sequence name feeds the sequence and generator builders.
 */
package com.al.dbaccess;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SqlObjectPKAnnotation {
	public String generatOrSequenceName() default"";
	public int generatedIndexSequence() default 0;
}
