/*
 * Hooks that AManagerObs calls before building handlers and after tearing them down; both have
 * empty bodies.
 */
package app.pellavio;

public class AManagerObsHelperHandler {

    public static void init() throws Exception {

    }

    public static void close() throws Exception {

    }

}
