/*
 * Checked exception for a bad date format; without arguments, its message is its class name.
 */
package com.solletia.salesapp.exception;

public class InvalidDateFormatException extends Exception {

    public InvalidDateFormatException(String message) {
        super(message);
    }

    public InvalidDateFormatException() {
        super("InvalidDateFormatException");
    }

}
