/*
 * An unchecked exception with a message, thrown when a function names an engine that is not
 * registered.
 */
package io.lsn.polar.domain.exception;

public class UnknownProgrammingEngine extends RuntimeException {

    public UnknownProgrammingEngine(String message) {
        super(message);
    }
}
