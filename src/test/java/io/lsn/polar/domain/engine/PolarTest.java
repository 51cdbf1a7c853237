/*
 * Checks Polar's script running: registering functions and calling them by name with a context,
 * positional calls, bare scripts with or without return, and many scripts run in parallel. It also
 * checks which Java types a script can reach and the error for an unknown engine name. The helper
 * function builds a Function from a name, an engine, a script and argument names.
 */
package io.lsn.polar.domain.engine;

import io.lsn.polar.domain.domain.ParameterContext;
import io.lsn.polar.domain.exception.UnknownProgrammingEngine;
import io.lsn.polar.domain.function.Function;
import io.lsn.polar.domain.function.FunctionArgument;

import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PolarTest {

    @BeforeAll
    static void start() {
        // The context is started once before any test, so Polar and the other scanned services
        // exist.
        new AnnotationConfigApplicationContext("io.lsn.polar");
    }

    private static Function function(String name, String engine, String script, String... arguments) {
        Function function = new Function().setName(name).setProgrammingEngine(engine).setScript(script);
        for (String argument : arguments) function.getArgumentList().add(new FunctionArgument().setName(argument));
        return function;
    }

    @Test
    void callFunctionReadsArgumentsFromTheContextByName() {
        Polar.addFunction(function("greet", "JAVASCRIPT", "return title + ' ' + ctx.get('name');", "title", "ctx"));
        // "GREET" finds "greet", and the argument named ctx receives the whole context, so
        // ctx.get('name') gives Ann.
        assertEquals("Dr Ann", Polar.callFunction("GREET", ParameterContext.of("name", "Ann", "title", "Dr")));
        // An unregistered name gives null, not an exception.
        assertNull(Polar.callFunction("missing", ParameterContext.of()));
        Polar.addFunction(function("line", "JAVASCRIPT", "return ctx.get('ctx') + ' ' + a + ' ' + b + ' ' + c;", "ctx", "a", "b", "c"));
        // ctx is bound to the context even when the context has a "ctx" key, and b, which the
        // context lacks, arrives as null.
        assertEquals("x 1 null 3", Polar.callFunction("line", ParameterContext.of("ctx", "x", "a", 1, "c", 3)));
    }

    @Test
    void callPassesPositionalArguments() {
        // The engine name is accepted in lowercase, and the values 2 and 3 fill a and b in order.
        assertEquals(5, ((Number) Polar.call(function("add", "javascript", "return a + b;", "a", "b"), 2, 3)).intValue());
    }

    @Test
    void scriptRunsWithAndWithoutLeadingReturn() {
        ParameterContext context = ParameterContext.of("value", 20);
        assertEquals(true, Polar.script("return value >= 18", context));
        // Surrounding spaces and a missing return are both accepted.
        assertEquals(false, Polar.script(" value < 18 ", context));
    }

    @Test
    void scriptsRunInParallelEachRunTheirOwnBody() {
        // Each of 2000 parallel runs must return its own index, so no run sees another's script
        // body.
        assertTrue(IntStream.range(0, 2000).parallel().allMatch(i -> String.valueOf(i).equals(Polar.script("'' + " + i, ParameterContext.of()))));
    }

    @Test
    void scriptsReachOnlyThisLibrarysJavaTypes() {
        assertNotNull(Polar.script("Polar.instance", ParameterContext.of()));
        // The script can reach Polar, but Java.type for java.lang.System gives null.
        assertNull(Polar.script("Java.type('java.lang.System')", ParameterContext.of()));
    }

    @Test
    void unregisteredEngineThrows() {
        // LUA is not a registered engine, so the call throws.
        assertThrows(UnknownProgrammingEngine.class, () -> Polar.call(function("f", "LUA", "return 1;")));
    }
}
