package com.al.utils;

public final class EqualsUtil {

  public static boolean areEqual(boolean aThis, boolean aThat) {
	    return (aThis == aThat);
  }

  public static boolean areEqual(char aThis, char aThat) {
    return	(aThis == aThat);
  }

  public static boolean areEqual(long aThis, long aThat) { 
    return (aThis == aThat);
  }


  /**
  * Note that float is converted to a 32-bit int before comparing.
  */
  public static boolean areEqual(float aThis, float aThat) {
    return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);
  }

  /**
  * Note that double is converted to a 64-bit long before comparing.
  */
  public static boolean areEqual(double aThis, double aThat) {
    return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);
  }

  /**
  * Possibly-null object field.
  *
  * For array fields use Arrays.equals() instead.
  */
  public static boolean areEqual(Object aThis, Object aThat) {
    return (aThis == null ? aThat == null : aThis.equals(aThat));
  }
}
