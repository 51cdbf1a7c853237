/*
 * Holds one argument name of a Function; the setter returns this for chaining.
 */
package io.lsn.polar.domain.function;

public class FunctionArgument {
    private String name;

    public String getName() {
        return name;
    }

    public FunctionArgument setName(String name) {
        this.name = name;
        return this;
    }
}
