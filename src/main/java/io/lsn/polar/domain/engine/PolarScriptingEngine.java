/*
 * Dispatches a Function to the language engine registered under its programming engine name,
 * upper-casing the name both on registration and on lookup so matching ignores case. Engines
 * register themselves, and a later registration for the same language replaces the earlier one. An
 * unregistered language raises UnknownProgrammingEngine rather than returning null.
 */
package io.lsn.polar.domain.engine;

import io.lsn.polar.domain.domain.ParameterContext;
import io.lsn.polar.domain.exception.UnknownProgrammingEngine;
import io.lsn.polar.domain.function.Function;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class PolarScriptingEngine {
    /**
     * Set to the most recently constructed instance.
     */
    public static PolarScriptingEngine instance;
    private Map<String, ProgrammingEngineInterface> engineMap = new HashMap<>();
    public PolarScriptingEngine() {
        instance = this;
    }

    public void register(ProgrammingEngineInterface programmingEngineInterface){
        // With JAVASCRIPT registered, a function naming javascript or JavaScript resolves to the
        // same engine.
        engineMap.put(programmingEngineInterface.language().toUpperCase(), programmingEngineInterface);
    }

    public Object call(Function function, Object... args){
        ProgrammingEngineInterface e = engineMap.get(function.getProgrammingEngine().toUpperCase());
        if (e== null) throw new UnknownProgrammingEngine(String.format("Unknown programming engine %s", function.getProgrammingEngine()));
        return e.call(function, args);
    }

    public Object callWithContext(Function function, ParameterContext context){
        ProgrammingEngineInterface e = engineMap.get(function.getProgrammingEngine().toUpperCase());
        if (e== null) throw new UnknownProgrammingEngine(String.format("Unknown programming engine %s", function.getProgrammingEngine()));
        return e.callWithContext(function, context);
    }
}
