package com.al.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/** Skips the fields marked with @GsonExcludeAnnotation. */
public class GsonExclusionStrategy implements ExclusionStrategy {

	@Override
	public boolean shouldSkipField(FieldAttributes f) {
		return f.getAnnotation(GsonExcludeAnnotation.class) != null;
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}
}
