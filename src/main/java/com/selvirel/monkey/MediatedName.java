/*
 * The networks the mediation layer knows; Facebook is the only one.
 */
package com.selvirel.monkey;

public enum MediatedName {
    Facebook
}
