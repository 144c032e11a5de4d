/*
 * Runtime-retained annotation carrying one required int, numberAgrtd, readable by reflection.
 */
package com.al.web.tool.unformat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UnFormatRtObjLsAN {
	
	public int numberAgrtd();
}
