/*
 * The contract for picking the rows of a parameter table that match a positional list of inputs or
 * a named context.
 */
package io.lsn.polar.domain.filter;

import io.lsn.polar.domain.domain.Parameter;
import io.lsn.polar.domain.domain.ParameterContext;

import java.util.List;

public interface TableFilterInterface {

    List<List<String>> filter(Parameter parameter, List<String> filter);

    List<List<String>> filter(Parameter parameter, ParameterContext parameterContext);
}
