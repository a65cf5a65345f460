/*
 * Unchecked, so it can be thrown without being declared; it carries only a message.
 */
package com.alvaza.exception;

/**
 * A blocking snapshot was asked for on the main thread.
 */
public class SnapshotOnMainThreadException extends RuntimeException {
    public SnapshotOnMainThreadException(String message) {
        super(message);
    }
}
