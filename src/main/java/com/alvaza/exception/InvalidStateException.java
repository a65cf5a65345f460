/*
 * A checked exception with a message only; callers must catch or declare it.
 */
package com.alvaza.exception;

/**
 * The SDK is not in a state that allows the call.
 */
public class InvalidStateException extends Exception {
    public InvalidStateException(String message) {
        super(message);
    }
}
