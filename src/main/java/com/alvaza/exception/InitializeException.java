/*
 * A checked exception with a message only; callers must catch or declare it.
 */
package com.alvaza.exception;

/**
 * The SDK could not be initialised.
 */
public class InitializeException extends Exception {
    public InitializeException(String message) {
        super(message);
    }
}
