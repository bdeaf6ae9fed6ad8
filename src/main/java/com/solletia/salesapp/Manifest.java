/*
 * Declares the app's custom permission names as string constants grouped under a nested permission
 * class.
 */
package com.solletia.salesapp;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.solletia.salesapp.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.solletia.salesapp.MAPS_RECEIVE";
    }
}
