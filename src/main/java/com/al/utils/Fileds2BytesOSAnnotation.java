/*
 * Runtime-visible field marker giving a field's 1-based packing position and its slot size in
 * bytes.
 */
package com.al.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Fileds2BytesOSAnnotation
{
   int order();
   int size(); //size == 0 oznacza dynamiczna wielkosc !!
}
