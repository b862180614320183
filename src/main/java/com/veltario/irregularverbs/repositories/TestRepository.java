package com.veltario.irregularverbs.repositories;

/**
 * The tests database's failures, as the tests repository (app.store.TestRepositoryImpl) reports
 * them.
 */
public final class TestRepository {

/**
 * Unchecked wrapper that keeps the original failure as its cause, so callers need not declare it.
 */
public static final class TestsDbBrokenException extends RuntimeException {
    // Thrown when the tests database is broken
    public TestsDbBrokenException(Throwable cause) {
        super(cause);
    }
}
}
