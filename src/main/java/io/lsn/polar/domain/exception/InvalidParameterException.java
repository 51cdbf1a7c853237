/*
 * An unchecked exception with no message, thrown by ParameterContext.of for an odd count of
 * arguments.
 */
package io.lsn.polar.domain.exception;

public class InvalidParameterException extends RuntimeException {
}
