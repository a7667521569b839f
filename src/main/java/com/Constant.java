/*
 * Public static flags and a key string that any class can read or change.
 */
package com;

public class Constant {

    public static boolean isTreeDisplay = false;
    public static boolean isalphabate = true;
    public static boolean testing = false ;
    public static String key = "YOUR_LICENSE_KEY_BASE64";

}
