/*
 * Finds a calling class from the security manager's call-stack class context and loads resources
 * relative to that class.
 */
package com.al.utils;

import java.net.URL;

public class ResurceGetterOuterClass extends SecurityManager {

    public ResurceGetterOuterClass(){
        super();
    }

    public static Class getClassUpperThisMethod(){
        Class[] tabs = new ResurceGetterOuterClass().getClassContext();
        // Index 0 is this class and index 1 is its caller. When reached through
        // getResourceFromUpperClass, index 2 is the class that called that method.
        return tabs[2];
    }

    public static URL getResourceFromUpperClass( String res ){
        Class cl = getClassUpperThisMethod();
        return cl.getResource(res);
    }

}
