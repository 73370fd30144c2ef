package it.galrivex.mobile.commonassets;

/**
 * String ids as plain ints; the fields are not final.
 */
public abstract class StringIds {
     public static int stringTitle = 2131492892;
     public static int stringLabel = 2131493195;
     public static int stringHint = 2131493309;
}
