/*
 * Stand-in for AMap search's AMapException: the checked exception the search constructors declare.
 * The stand-in search works offline over a shipped district file, so it is never thrown.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
