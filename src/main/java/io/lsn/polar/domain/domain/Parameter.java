/*
 * Represents a named lookup table: column metadata plus rows of string cells, searched through a
 * pluggable filter that defaults to the shared StandardTableFilter instance. Lookups take either a
 * positional filter list or a ParameterContext, and the AsMap variants pair the first matching row
 * with the column codes by position. Only the context-based map lookup turns cells starting with
 * $f into the result of a registered function called through Polar.
 */
package io.lsn.polar.domain.domain;

import io.lsn.polar.domain.engine.Polar;
import io.lsn.polar.domain.filter.StandardTableFilter;
import io.lsn.polar.domain.filter.TableFilterInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

/**
 * T is the concrete subclass, so chained setters keep its type; setName and
 * setTableFilterInterface return the base type instead.
 */
public class Parameter<T extends Parameter> {
    private String path;
    private String name;
    private List<Column> metadata;
    private List<List<String>> content;
    private TableFilterInterface tableFilterInterface;

    public String getPath() {
        return path;
    }

    public T setPath(String path) {
        this.path = path;
        return (T) this;
    }

    public String getName() {
        return name;
    }

    public Parameter setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Created lazily so callers can append columns without calling setMetadata first.
     */
    public List<Column> getMetadata() {
        if (metadata == null) metadata = new ArrayList<>();
        return metadata;
    }

    public T setMetadata(List<Column> metadata) {
        this.metadata = metadata;
        return (T) this;
    }

    public List<List<String>> getContent() {
        if (content == null) content = new ArrayList<>();
        return content;
    }

    public T setContent(List<List<String>> content) {
        this.content = content;
        return (T) this;
    }

    /**
     * Each argument becomes its String.valueOf text, so addValues(1, null) stores ["1", "null"];
     * the list form adds the given list object itself as the row.
     */
    public T addValues(final Object... args) {
        addValues(Arrays.stream(args).map(String::valueOf).collect(Collectors.toList()));
        return (T) this;
    }

    public T addValues(List<String> list) {
        this.getContent().add(list);
        return (T) this;
    }

    /**
     * Matching rules live in the filter; this only hands it the table and the filter values.
     */
    public List<List<String>> findRows(List<String> filter) {
        return getTableFilterInterface().filter(this, filter);
    }

    public List<String> findFirst(List<String> filter) {
        // Returns null, not an empty list, when no row matches.
        return this.findRows(filter).stream().findFirst().orElse(null);
    }

    public List<String> findFirst(Object... args) {
        return findFirst(Arrays.stream(args).map(String::valueOf).collect(Collectors.toList()));
    }

    public Map<String, ColumnValue> findFirstAsMap(List<String> filter){
        List<String> row = findFirst(filter);
        // No match or an empty row yields null rather than an empty map.
        if (CollectionUtils.isEmpty(row)) return null;
        Map<String, ColumnValue> result = new HashMap<>();
        // Cells pair with metadata by index: columns a,b and row [x,y] give {a=x, b=y}; a row
        // shorter than the metadata throws IndexOutOfBoundsException, and extra cells are ignored.
        for (int i=0;i<getMetadata().size();i++){
            result.put(getMetadata().get(i).getCode(), new ColumnValue(row.get(i)));
        }
        return result;
    }

    public Map<String, ColumnValue> findFirstAsMap(final Object... args){
        return findFirstAsMap(Arrays.stream(args).map(String::valueOf).collect(Collectors.toList()));
    }

    public List<List<String>> findWithContext(ParameterContext parameterContext){
        return getTableFilterInterface().filter(this, parameterContext);
    }

    public List<String> findFirstWithContext(ParameterContext parameterContext){
        return findWithContext(parameterContext).stream().findFirst().orElse(null);
    }

    public Map<String, ColumnValue> findFirstWithContextAsMap(ParameterContext parameterContext){
        List<String> row = findFirstWithContext(parameterContext);
        if (CollectionUtils.isEmpty(row)) return null;
        Map<String, ColumnValue> result = new HashMap<>();
        for (int i=0;i<getMetadata().size();i++){
            // cells prefixed with $f name a registered function whose result becomes the value
            if (row.get(i) != null && row.get(i).startsWith("$f")){
                // A cell "$f rate " gives the function name "rate"; replace removes every "$f" in
                // the cell, not only the leading one.
                final String fnc = row.get(i).replace("$f","").trim();
                // Polar.callFunction returns null for an unknown name, so the column then holds a
                // null value.
                result.put(getMetadata().get(i).getCode(), new ColumnValue(Polar.callFunction(fnc, parameterContext)));
            }else {
                result.put(getMetadata().get(i).getCode(), new ColumnValue(row.get(i)));
            }
        }
        return result;
    }

    public TableFilterInterface getTableFilterInterface() {
        // Falls back lazily to the shared standard filter when none was set.
        if (tableFilterInterface == null) tableFilterInterface = StandardTableFilter.instance;
        return tableFilterInterface;
    }

    public Parameter<T> setTableFilterInterface(TableFilterInterface tableFilterInterface) {
        this.tableFilterInterface = tableFilterInterface;
        return this;
    }
}
