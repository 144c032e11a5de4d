/*
 * Runtime-retained annotation holding a required class cl and an optional int kod that defaults to
 * 0.
 */
package com.al.web.tool.unformat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UnFormatObjLsAN {

	public Class cl();
	public int kod() default 0;
	
}
