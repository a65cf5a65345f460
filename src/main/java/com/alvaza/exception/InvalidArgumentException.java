/*
 * A checked exception with a message only; callers must catch or declare it.
 */
package com.alvaza.exception;

/**
 * An argument given to the SDK is not valid.
 */
public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
