/*
 * Runtime-retained annotation carrying a required int kod plus optional size, class, float/double
 * precision, ASCII-string and date/timezone settings, all readable by reflection.
 */
package com.al.web.tool.unformat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UnFormatAN {

	public int kod();
	public int maxSize() default 0;
	public Class cl() default Object.class;
	
	public boolean useRealFloatDouble() default false;	
	public int floatDoublePrecisionAsIntLong() default 100;
	public boolean stringAsAscii() default false;
	
	
	public boolean dateAsGMTEpoch() default false;
	public String timezone() default "";
	
}
