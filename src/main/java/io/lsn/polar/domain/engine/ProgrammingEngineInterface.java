/*
 * Contract for a language engine: register itself, name its language, run functions with
 * positional or context arguments.
 */
package io.lsn.polar.domain.engine;

import io.lsn.polar.domain.domain.ParameterContext;
import io.lsn.polar.domain.function.Function;

public interface ProgrammingEngineInterface {

    void register();

    String language();

    Object call(Function function, Object... args);

    Object callWithContext(Function function, ParameterContext context);
}
