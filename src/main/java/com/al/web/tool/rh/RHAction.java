/*
 * Annotation with an optional name, kept at runtime so reflection can read it.
 */
package com.al.web.tool.rh;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RHAction {
	public String name() default "";
}
