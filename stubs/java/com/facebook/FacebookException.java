// Stand-in for Facebook's FacebookException (stubs/, not the vendor's code).
package com.facebook;

/** Stand-in for Facebook's FacebookException: an unchecked error carrying a message. */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
