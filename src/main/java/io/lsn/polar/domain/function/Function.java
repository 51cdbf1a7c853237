/*
 * Defines a named script: the engine name, the script body and the ordered argument names.
 * Polar.addFunction registers it, and Polar.callFunction fills the arguments from a context by
 * name, while Polar.call takes them by position. Each setter returns this for chaining.
 */
package io.lsn.polar.domain.function;

import java.util.ArrayList;
import java.util.List;

public class Function {
    private String name;
    private String programmingEngine;
    private String script;
    private List<FunctionArgument> argumentList;

    public String getName() {
        return name;
    }

    public Function setName(String name) {
        this.name = name;
        return this;
    }

    public String getProgrammingEngine() {
        return programmingEngine;
    }

    public Function setProgrammingEngine(String programmingEngine) {
        this.programmingEngine = programmingEngine;
        return this;
    }

    public String getScript() {
        return script;
    }

    public Function setScript(String script) {
        this.script = script;
        return this;
    }

    public List<FunctionArgument> getArgumentList() {
        // The list is created on first use, so callers can add arguments straight to it; it is
        // never null.
        if (argumentList == null) argumentList = new ArrayList<>();
        return argumentList;
    }
}
