/*
 * Checks Parameter lookups against each column compare type, plus function cells and
 * ParameterContext.of validation. A Spring context is started once before any test, so the scanned
 * services exist before the first lookup. Most cases use table, which builds an "in" column under
 * test and a "row" column of row numbers. They read the result through rows, which runs a context
 * lookup on "in" alone and joins the numbers of the matching rows. Each assertion therefore reads
 * as a list of row indexes, with "" meaning no match.
 */
package io.lsn.polar.domain.domain;

import io.lsn.polar.domain.engine.Polar;
import io.lsn.polar.domain.exception.InvalidParameterException;
import io.lsn.polar.domain.function.Function;
import io.lsn.polar.domain.function.FunctionArgument;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static io.lsn.polar.domain.domain.ColumnCompareType.*;
import static io.lsn.polar.domain.domain.ColumnType.*;
import static org.junit.jupiter.api.Assertions.*;

class ParameterTest {

    @BeforeAll
    static void start() {
        // This builds the scanned services, StandardTableFilter among them; the context is not
        // kept or closed.
        new AnnotationConfigApplicationContext("io.lsn.polar");
    }

    // a table whose column "in" holds the cells, and whose column "row" numbers them
    private static Parameter<?> table(ColumnType type, ColumnCompareType compareType, String... cells) {
        Parameter<?> parameter = new Parameter<>();
        parameter.getMetadata().add(new Column().setCode("in").setType(type).setCompareType(compareType));
        parameter.getMetadata().add(new Column().setCode("row"));
        // The row number i goes into the "row" column, which uses the default EQUALS rule but
        // never appears in a context, so it sets no condition.
        for (int i = 0; i < cells.length; i++) parameter.addValues(cells[i], i);
        return parameter;
    }

    private static String rows(Parameter<?> parameter, Object input) {
        // Only "in" is set, and row.get(1) is the row number.
        return parameter.findWithContext(ParameterContext.of("in", input)).stream().map(row -> row.get(1)).collect(Collectors.joining(","));
    }

    @Test
    void positionalLookupsFindRowsInTableOrder() {
        Parameter<?> parameter = new Parameter<>();
        parameter.getMetadata().add(new Column().setCode("zone"));
        parameter.getMetadata().add(new Column().setCode("age").setType(INTEGER).setCompareType(BETWEEN_LEFT_INCLUDE));
        parameter.getMetadata().add(new Column().setCode("price"));
        parameter.addValues("A", "0;18", "2");
        parameter.addValues("A", "18;99", "5");
        parameter.addValues("B", "0;99", "7");
        // 18 is the excluded right end of "0;18", so the second row wins.
        assertEquals(List.of("A", "18;99", "5"), parameter.findFirst("A", 18));
        // Only zone is tested, so both A rows are found.
        assertEquals(2, parameter.findRows(List.of("A")).size());
        Map<String, ColumnValue> map = parameter.findFirstAsMap("B", 50);
        assertEquals("B", map.get("zone").asString());
        assertEquals("7", map.get("price").asString());
        assertNull(parameter.findFirst("C", 1));
        // 99 is outside "0;18" and is the excluded right end of "18;99", so no row matches.
        assertTrue(parameter.findRows(List.of("A", "99")).isEmpty());
    }

    @Test
    void equalsComparesAsTheColumnType() {
        assertEquals("1", rows(table(DECIMAL, EQUALS, "4", "5.0"), "5"));
        assertEquals("0", rows(table(INTEGER, EQUALS, "7", "8"), 7));
        assertEquals("1", rows(table(DATE, EQUALS, "2024-01-01", "2024-02-01"), LocalDate.of(2024, 2, 1)));
        // BOOLEAN reading lowercases the text, so "TRUE" matches true.
        assertEquals("0", rows(table(BOOLEAN, EQUALS, "TRUE", "false"), true));
        // STRING comparison is case-sensitive, so only "Abc" matches.
        assertEquals("1", rows(table(STRING, EQUALS, "abc", "Abc"), "Abc"));
    }

    @Test
    void betweenTakesInTheEndsItNames() {
        // Each compare type maps to the probes 1, 3 and 5 that fall inside "1;5"; for example,
        // BETWEEN keeps only 3.
        Map.of(BETWEEN, "3", BETWEEN_LEFT_INCLUDE, "13", BETWEEN_RIGHT_INCLUDE, "35", BETWEEN_LEFT_RIGHT_INCLUDE, "135").forEach((compareType, inside) -> {
            Parameter<?> parameter = table(INTEGER, compareType, "1;5");
            // The compare type's name labels a failing case.
            assertEquals(inside, Stream.of(1, 3, 5).filter(value -> !rows(parameter, value).isEmpty()).map(String::valueOf).collect(Collectors.joining()), compareType.name());
        });
    }

    @Test
    void arrayTypesCompareListItems() {
        // Cell items are trimmed, so "1, 2" holds 2.
        assertEquals("0", rows(table(INTEGER, ARRAY_CONTAINS, "1, 2", "3"), 2));
        assertEquals("1", rows(table(INTEGER, ARRAY_NOT_CONTAINS, "1, 2", "3"), 2));
        Parameter<?> all = table(STRING, ARRAY_CONTAINS_ALL, "a,b,c", "a, c");
        // A list input is checked item by item, and "a, c" lacks b.
        assertEquals("0", rows(all, List.of("a", "b")));
        // A text input is split on commas and trimmed, and both cells hold a and c.
        assertEquals("0,1", rows(all, "c, a"));
    }

    @Test
    void textTypesCompareTheInputWithTheCell() {
        assertEquals("0", rows(table(STRING, TEXT_CONTAINS, "ell", "xyz"), "hello"));
        assertEquals("1", rows(table(STRING, TEXT_NOT_CONTAINS, "ell", "xyz"), "hello"));
        assertEquals("0", rows(table(STRING, TEXT_STARTS_WITH, "he", "lo"), "hello"));
        assertEquals("1", rows(table(STRING, TEXT_ENDS_WITH, "he", "lo"), "hello"));
    }

    @Test
    void scriptCellIsRunOverTheInput() {
        // With value 20, the first script is true and "value < 18" is false.
        assertEquals("0", rows(table(INTEGER, SCRIPT, "value >= 18 && value % 2 == 0", "value < 18"), 20));
    }

    @Test
    void otherIsNoConditionAndUnreadableInputMatchesNothing() {
        assertEquals("0,1", rows(table(STRING, OTHER, "x", "y"), "z"));
        // "abc" can't be read as INTEGER, so no row matches even under NOT_CONTAINS.
        assertEquals("", rows(table(INTEGER, ARRAY_NOT_CONTAINS, "1"), "abc"));
    }

    @Test
    void functionCellGivesTheRegisteredFunctionsResult() {
        Function twice = new Function().setName("twice").setProgrammingEngine("JAVASCRIPT").setScript("return price * 2;");
        twice.getArgumentList().add(new FunctionArgument().setName("price"));
        Polar.addFunction(twice);
        Parameter<?> parameter = new Parameter<>();
        parameter.getMetadata().add(new Column().setCode("zone"));
        parameter.getMetadata().add(new Column().setCode("price").setCompareType(OTHER));
        parameter.addValues("A", "$f twice");
        // Price is OTHER, so 4 filters nothing and only feeds twice: 4 * 2 = 8.
        assertEquals(8, parameter.findFirstWithContextAsMap(ParameterContext.of("zone", "A", "price", 4)).get("price").asDecimal().intValue());
    }

    @Test
    void contextOfAnOddCountThrows() {
        assertThrows(InvalidParameterException.class, () -> ParameterContext.of("odd"));
    }
}
