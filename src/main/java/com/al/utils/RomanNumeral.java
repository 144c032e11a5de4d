/*
 * Converts an int to a Roman numeral by removing place values from largest to smallest. Each
 * helper appends symbols to a shared StringBuilder and returns the remainder for the next helper.
 * A value of 0 or below yields an empty string.
 */
package com.al.utils;

public class RomanNumeral {

    /**
     * For example, 1994 gives M and CM (leaving 94), then XC (leaving 4), then IV, producing
     * MCMXCIV.
     */
    public static String evaluate( int value ) {
        StringBuilder ret = new StringBuilder();
        value = doThousands(value, ret);
        value = doHundreds(value, ret);
        value = doTens(value, ret);
        doOnes(value, ret);
        return ret.toString();
    }

    /**
     * Appends M for each 1000, then CM if 900 to 999 remains. ret minus subtract equals the
     * remaining value. For example, 1994 returns 94.
     */
    static int doThousands( int value, StringBuilder buff ) {
        int ret = value;
        int subtract = 0;

        while (value >= 900) {
            if( value >= 1000 ) {
                buff.append( "M" );
                subtract += 1000;
                value -= 1000;
            } else if( value >= 900 ) {
                buff.append( "CM" );
                subtract += 900;
                value -= 900;
            }
        }
        return ret - subtract;
    }

    /**
     * Handles a remainder of 90 to 999 with D, CD, C and XC, so XC is emitted here rather than in
     * doTens. For example, 94 becomes XC and returns 4.
     */
    static int doHundreds( int value, StringBuilder buff ) {
        int ret = value;
        int subtract = 0;

        while (value >= 90) {
            if( value >= 500 ) {
                buff.append( "D" );
                subtract += 500;
                value -= 500;
            } else if( value >= 400 ) {
                buff.append( "CD" );
                subtract += 400;
                value -= 400;
            } else if( value >= 100) {
                buff.append( "C" );
                subtract += 100;
                value -= 100;
            } else if( value >= 90 ) {
                buff.append( "XC" );
                subtract += 90;
                value -= 90;
            }
        }
        return ret - subtract;
    }

    /**
     * The L test is a plain if, not else-if, so a single pass can take L and then XL or X. For
     * example, 58 takes L and leaves 8, which ends the loop. 49 takes XL, then IX on the next
     * pass.
     */
    static int doTens( int value, StringBuilder buff ) {
        int ret = value;
        int subtract = 0;

        while (value >= 9) {
            if( value >= 50 ) {
                buff.append( "L" );
                subtract += 50;
                value -= 50;
            }
            if( value >= 40 ) {
                buff.append( "XL" );
                subtract += 40;
                value -= 40;
            } else if( value >= 10) {
                buff.append( "X" );
                subtract += 10;
                value -= 10;
            } else if( value == 9 ) {
                buff.append( "IX" );
                subtract += 9;
                value -= 9;
            }
        }

        return ret - subtract;
    }

    static void doOnes( int value, StringBuilder buff ) {
        while (value > 0) {
            if( value >= 5 ) {
                buff.append( "V" );
                value -= 5;
            } else if(value == 4) {
                buff.append( "IV" );
                value -= 4;
            } else if( value < 4) {
                buff.append( "I" );
                value -= 1;
            }
        }
    }

}
