/*
 * Request codes that let activity-result handling tell launched activities apart.
 */
package com.dalderel.valorarena2;

public final class RequestCodes {
    public static int signInRequestCode = 9001;
    public static int authRequestCode = 9002;
    public static int resolveRequestCode = 9003;
}
