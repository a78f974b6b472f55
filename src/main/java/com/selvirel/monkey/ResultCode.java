/*
 * The failure kinds an AdResponse can carry with its error message.
 */
package com.selvirel.monkey;

public enum ResultCode {
    UNABLE_TO_FILL,
    INVALID_REQUEST,
    INTERNAL_ERROR
}
