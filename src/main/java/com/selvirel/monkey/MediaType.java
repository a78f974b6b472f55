/*
 * The kinds of ad a response can be: interstitial or native.
 */
package com.selvirel.monkey;

public enum MediaType {
    INTERSTITIAL,
    NATIVE
}
