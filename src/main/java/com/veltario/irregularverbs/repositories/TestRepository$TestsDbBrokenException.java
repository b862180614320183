package com.veltario.irregularverbs.repositories;

/**
 * Unchecked wrapper that keeps the original failure as its cause, so callers need not declare it.
 */
public final class TestRepository$TestsDbBrokenException extends RuntimeException {
    // Thrown when the tests database is broken
    public TestRepository$TestsDbBrokenException(Throwable cause) {
        super(cause);
    }
}
