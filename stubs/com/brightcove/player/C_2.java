// Stands in for Brightcove's player constants (renamed): the user agent its requests send.
package com.brightcove.player;

public class C_2 {
    public static String HTTP_USER_AGENT = "";
}
