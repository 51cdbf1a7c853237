/*
 * Keeps the rows of a parameter table whose cells satisfy every column's condition, in table
 * order. Each public entry point turns its input, a positional list or a named context, into a
 * function that gives the input for column i. The private filter applies it to each row and skips
 * any column whose input is null. The matches method picks the rule: text, script and contains-all
 * rules use the raw input, while the others first read the input as the column's type and compare
 * it with cells read the same way.
 */
package io.lsn.polar.domain.filter;

import io.lsn.polar.domain.domain.Column;
import io.lsn.polar.domain.domain.ColumnType;
import io.lsn.polar.domain.domain.ColumnValue;
import io.lsn.polar.domain.domain.Parameter;
import io.lsn.polar.domain.domain.ParameterContext;
import io.lsn.polar.domain.engine.Polar;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.stereotype.Service;

@Service
public class StandardTableFilter implements TableFilterInterface {
    /**
     * Each construction sets this, so it holds the latest instance, and it stays null until one is
     * built.
     */
    public static StandardTableFilter instance;

    public StandardTableFilter() {
        instance = this;
    }

    @Override
    public List<List<String>> filter(Parameter parameter, List<String> filter) {
        // Positions past the end of the list give null, so trailing columns set no condition; for
        // example, ["A"] on three columns tests only column 0.
        return filter(parameter, i -> i < filter.size() ? filter.get(i) : null);
    }

    @Override
    public List<List<String>> filter(Parameter parameter, ParameterContext parameterContext) {
        List<Column> columns = parameter.getMetadata();
        // Inputs are found by column code, so order in the context does not matter; a code the
        // context lacks sets no condition.
        return filter(parameter, i -> parameterContext.get(columns.get(i).getCode()));
    }

    // input gives the value tested against column i, or null when the column is no condition
    private List<List<String>> filter(Parameter<?> parameter, IntFunction<Object> input) {
        List<Column> columns = parameter.getMetadata();
        return parameter.getContent().stream().filter(row -> {
            for (int i = 0; i < columns.size(); i++) {
                Object value = input.apply(i);
                // row.get(i) expects each row to have at least as many cells as there are columns.
                if (value != null && !matches(columns.get(i), row.get(i), value)) return false;
            }
            return true;
        }).collect(Collectors.toList());
    }

    private boolean matches(Column column, String cell, Object input) {
        ColumnType type = column.getType();
        String text = String.valueOf(input);
        // The rules in this first switch need no typed reading of the input, so an input that
        // can't be read still reaches them.
        switch (column.getCompareType()) {
            case OTHER: return true;
            // The cell is the script, with the raw input bound as "value"; only a Boolean true
            // result matches, and a number or null does not.
            case SCRIPT: return Boolean.TRUE.equals(Polar.script(cell, ParameterContext.of("value", input)));
            // The input must contain the cell, not the other way round: input "hello" matches cell
            // "ell".
            case TEXT_CONTAINS: return text.contains(cell);
            case TEXT_NOT_CONTAINS: return !text.contains(cell);
            case TEXT_STARTS_WITH: return text.startsWith(cell);
            case TEXT_ENDS_WITH: return text.endsWith(cell);
            case ARRAY_CONTAINS_ALL:
                // A collection input is taken item by item, and anything else is split on commas
                // and trimmed; an empty collection matches every row, because allMatch is true on
                // an empty stream.
                Stream<?> items = input instanceof Collection ? ((Collection<?>) input).stream() : Arrays.stream(text.split(","));
                return items.allMatch(item -> contains(type, cell, read(type, String.valueOf(item).trim())));
        }
        Comparable value = read(type, text);
        // An input that can't be read matches nothing, even under ARRAY_NOT_CONTAINS; for example,
        // "abc" on an INTEGER column.
        if (value == null) return false;
        switch (column.getCompareType()) {
            case EQUALS: return equal(type, cell, value);
            case ARRAY_CONTAINS: return contains(type, cell, value);
            case ARRAY_NOT_CONTAINS: return !contains(type, cell, value);
            case BETWEEN: return between(type, cell, value, false, false);
            case BETWEEN_LEFT_INCLUDE: return between(type, cell, value, true, false);
            case BETWEEN_RIGHT_INCLUDE: return between(type, cell, value, false, true);
            // Any other compare type, such as BETWEEN_LEFT_RIGHT_INCLUDE, is taken as an interval
            // that includes both ends.
            default: return between(type, cell, value, true, true);
        }
    }

    // the text as a value of the column's type, or null when it can't be read as one
    private static Comparable read(ColumnType type, String text) {
        ColumnValue value = new ColumnValue(text);
        switch (type) {
            case INTEGER: return value.asLong();
            case DECIMAL: return value.asDecimal();
            case DATE: return value.asDate();
            // BOOLEAN compares lowercased text, so the cell "TRUE" equals the input true, whose
            // text is "true"; STRING stays case-sensitive.
            case BOOLEAN: return text.toLowerCase();
            default: return text;
        }
    }

    private static boolean equal(ColumnType type, String cell, Comparable value) {
        Comparable other = read(type, cell);
        // The comparison uses compareTo, so the DECIMAL cell "5.0" equals the input "5"; a side
        // that can't be read never matches.
        return other != null && value != null && other.compareTo(value) == 0;
    }

    private static boolean contains(ColumnType type, String cell, Comparable value) {
        // Cell items are split on commas and trimmed, so "1, 2" contains 2, and a single item
        // can't hold a comma.
        return Arrays.stream(cell.split(",")).anyMatch(item -> equal(type, item.trim(), value));
    }

    private static boolean between(ColumnType type, String cell, Comparable value, boolean left, boolean right) {
        // The cell holds "from;to"; a missing or unreadable end makes the row fail.
        String[] ends = cell.split(";");
        Comparable from = read(type, ends[0]);
        Comparable to = ends.length > 1 ? read(type, ends[1]) : null;
        if (from == null || to == null) return false;
        int fromOrder = value.compareTo(from);
        int toOrder = value.compareTo(to);
        // For example, with cell "1;5" and left-only inclusion, 1 matches, but 5 fails because
        // toOrder is 0 and right is false.
        return (fromOrder > 0 || left && fromOrder == 0) && (toOrder < 0 || right && toOrder == 0);
    }
}
