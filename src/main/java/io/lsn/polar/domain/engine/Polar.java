/*
 * Static facade through which tables and scripts reach the scripting engine and a process-wide
 * list of named functions. The Spring constructor stores the engine and this instance in static
 * fields, so the static methods depend on that bean existing first; before then any call that
 * reaches the engine throws NullPointerException.
 */
package io.lsn.polar.domain.engine;

import io.lsn.polar.domain.domain.ParameterContext;
import io.lsn.polar.domain.function.Function;
import io.lsn.polar.domain.function.FunctionArgument;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class Polar {
    public static Polar instance;
    private static PolarScriptingEngine engine;
    private static List<Function> functionList;

    public Polar(final PolarScriptingEngine polarScriptingEngine) {
        engine = polarScriptingEngine;
        instance = this;
    }

    public static Object callFunction(String functionName, ParameterContext parameterContext){
        // Names match case-insensitively and the first match wins; an unknown name returns null
        // without touching the engine.
        Function fnc = getFunctionList().stream().filter(f -> f.getName().equalsIgnoreCase(functionName)).findFirst().orElse(null);
        if (fnc == null) return null;
        return engine.callWithContext(fnc, parameterContext);
    }

    public static List<Function> getFunctionList() {
        if (functionList == null) functionList = new ArrayList<>();
        return functionList;
    }

    public static Polar setFunctionList(List<Function> aFunctionList) {
        functionList = aFunctionList;
        return instance;
    }

    public static void addFunction(Function function){
        getFunctionList().add(function);
    }

    public static Object script(String body, final ParameterContext context){
        String preparedBody = StringUtils.trim(body);
        // A bare expression gets a return prefix: "value > 3" becomes "return value > 3", run as
        // the function __compare whose one argument, value, is read from the context.
        if (!preparedBody.startsWith("return")) preparedBody = String.format("return %s", preparedBody);
        final Function f = new Function().setName("__compare").setProgrammingEngine("JAVASCRIPT").setScript(preparedBody);
        f.getArgumentList().add(new FunctionArgument().setName("value"));
        return engine.callWithContext(f, context);
    }

    public static Object call(Function function, Object... args){
        return engine.call(function, args);
    }


}
