package com.al.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GsonExcludeAnnotation
{ //@todo uzywac jeszcze w przetwazniu pola klasy na bajty !!!
}
