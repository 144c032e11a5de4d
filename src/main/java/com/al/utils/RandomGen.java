/*
 * Lazily created shared holder of a SHA1PRNG SecureRandom that draws bounded random ints, a double
 * and digit strings. getInstance builds and initializes the instance on its first call without
 * locking, so two threads calling it first at the same time can each build one.
 */
package com.al.utils;

import java.security.SecureRandom;

public class RandomGen {

    static RandomGen instance = null;

    static public RandomGen getInstance() throws Exception {
        return (instance == null) ? (instance = new RandomGen().init()) : instance;
    }

    /**
     * Stays null until init() runs, so every generate method needs init() to have been called
     * first.
     */
    SecureRandom random = null;

    public RandomGen init() throws Exception {
        random = SecureRandom.getInstance("SHA1PRNG");
        return this;
    }

    public int generateInt6Digits(){
        // nextInt's bound is exclusive, so this yields 0 to 999999. The string form pads to 6
        // digits, for example 42 becomes 000042.
        return random.nextInt(1000000);
    }

    public int generateInt3Digits(){
        return random.nextInt(1000);
    }

    /**
     * A bound of 0 returns 0 instead of calling nextInt, which would throw. A negative bound still
     * throws IllegalArgumentException.
     */
    public int generateIntTo( int to ){
        return (to == 0)? 0: random.nextInt(to);
    }

    /**
     * Yields 0 to Integer.MAX_VALUE - 1, because the bound is exclusive.
     */
    public int generateIntToMaxInteger(){
        return generateIntTo(Integer.MAX_VALUE);
    }

    public int generateBooleanInt(){
        return random.nextInt(2);
    }

    public double generateDouble(){
        return random.nextDouble();
    }

    public String generateInt3DigitsStr(){
        return DataFormater.getIntegerFormattedZeroFilledDec(generateInt3Digits(), 3);
    }

    public String generateInt6DigitsStr(){
        return DataFormater.getIntegerFormattedZeroFilledDec(generateInt6Digits(), 6);
    }
}
