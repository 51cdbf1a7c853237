/*
 * Runs Function scripts as JavaScript on one shared Nashorn engine and registers itself under
 * JAVASCRIPT with the PolarScriptingEngine when constructed. Each call first evaluates a generated
 * declaration of the function, then invokes it by name, so the latest definition replaces any
 * earlier one with the same name in the engine's global scope. Both entry points are synchronized
 * because that single engine and its globals are shared across calls. Script errors are logged and
 * turn into a null result.
 */
package io.lsn.polar.domain.engine;

import io.lsn.logger.factory.LoggerFactory;
import io.lsn.logger.factory.logger.Logger;
import io.lsn.polar.domain.domain.ParameterContext;
import io.lsn.polar.domain.function.Function;
import io.lsn.polar.domain.function.FunctionArgument;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.script.Invocable;
import javax.script.ScriptEngine;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;
import org.springframework.stereotype.Service;

@Service
public class JavascriptEngineService implements ProgrammingEngineInterface {
    private static final Logger logger = LoggerFactory.getLogger(JavascriptEngineService.class);
    private PolarScriptingEngine polarScriptingEngine;
    private ScriptEngine scriptEngine;

    public JavascriptEngineService(PolarScriptingEngine polarScriptingEngine) {
        this.polarScriptingEngine = polarScriptingEngine;
        // The class filter lets scripts reach only Java classes whose names start with
        // io.lsn.polar.
        this.scriptEngine = new NashornScriptEngineFactory().getScriptEngine(name -> name.startsWith("io.lsn.polar."));
        // Registering here makes the engine available as soon as this bean is constructed.
        this.register();
    }

    @Override
    public void register() {
        polarScriptingEngine.register(this);
    }

    @Override
    public String language() {
        return "JAVASCRIPT";
    }

    @Override
    public synchronized Object call(Function function, Object... args){
        String f = prepareFunctionBody(function);
        try {
            scriptEngine.eval(f);
            Invocable invocable = (Invocable) scriptEngine;
            // Positional args go to the script unchanged; declared argument names only name the
            // parameters.
            return invocable.invokeFunction(function.getName(), args);
        } catch (Exception e){
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    @Override
    public synchronized Object callWithContext(Function function, ParameterContext context){
        String f = prepareFunctionBody(function);
        try {
            scriptEngine.eval(f);
            Invocable invocable = (Invocable) scriptEngine;
            return invocable.invokeFunction(function.getName(), prepareArgs(function, context));
        } catch (Exception e){
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds arguments in declared order: an argument named ctx, in any case, receives the whole
     * context, any other name its context value or null when absent. For arguments (ctx, amount)
     * and context {amount=5} the result is [context, 5].
     */
    private Object[] prepareArgs(Function function, ParameterContext context) {
        List<Object> objectList = new ArrayList<>();
        function.getArgumentList().forEach(a -> {
            if ("ctx".equalsIgnoreCase(a.getName())) objectList.add(context);
            else objectList.add(context.get(a.getName()));
        });
        return objectList.toArray();
    }


    private String prepareFunctionBody(Function function) {
        String params = function.getArgumentList().stream().map(FunctionArgument::getName).collect(Collectors.joining(","));
        // For name f, arguments a,b and script "return a+b" this yields the Polar type binding,
        // then var f = function(a,b){return a+b};, then the quit/exit overrides inside a block.
        return String.format("var Polar = Java.type('io.lsn.polar.domain.engine.Polar'); var %s = function(%s){%s}; {%s}", function.getName(), params, function.getScript(), securityAppend());
    }

    // shadows quit/exit; with Java types limited to io.lsn.polar, scripts cannot terminate the JVM
    private String securityAppend() {
        return "var quit=function(){throw 'Unsupported operation: quit'};var exit=function(){throw 'Unsupported operation: exit'};";
    }

}
