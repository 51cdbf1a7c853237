/*
 * Runs the library end to end: starts a Spring context over the io.lsn.polar package, registers a
 * JavaScript function and builds a three-column ticket table. It then prints a positional lookup,
 * a context lookup whose price cell calls the function, a direct function call and a bare script.
 */
package io.lsn.polar.example;

import io.lsn.polar.domain.domain.Column;
import io.lsn.polar.domain.domain.ColumnCompareType;
import io.lsn.polar.domain.domain.ColumnType;
import io.lsn.polar.domain.domain.Parameter;
import io.lsn.polar.domain.domain.ParameterContext;
import io.lsn.polar.domain.engine.Polar;
import io.lsn.polar.domain.function.Function;
import io.lsn.polar.domain.function.FunctionArgument;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class PolarExample {

    public static void main(String[] args) {
        // The scan creates the package's Spring services, such as StandardTableFilter, and
        // try-with-resources closes the context after the prints.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("io.lsn.polar")) {
            Function discount = new Function().setName("discount").setProgrammingEngine("JAVASCRIPT")
                    .setScript("return price * (age >= 65 ? 0.5 : 0.8);");
            discount.getArgumentList().add(new FunctionArgument().setName("price"));
            discount.getArgumentList().add(new FunctionArgument().setName("age"));
            Polar.addFunction(discount);

            Parameter<?> tickets = new Parameter<>().setName("tickets");
            tickets.getMetadata().add(new Column().setCode("zone").setCompareType(ColumnCompareType.ARRAY_CONTAINS));
            tickets.getMetadata().add(new Column().setCode("age").setType(ColumnType.INTEGER).setCompareType(ColumnCompareType.BETWEEN_LEFT_INCLUDE));
            tickets.getMetadata().add(new Column().setCode("price").setCompareType(ColumnCompareType.OTHER));
            tickets.addValues("A,B", "0;18", "2.00");
            // The cell "$f discount" makes the price the registered function's result for the
            // lookup's context.
            tickets.addValues("A,B", "18;150", "$f discount");
            tickets.addValues("C", "0;150", "9.00");

            // Only zone and age get inputs: B is in "A,B" and 12 lies in [0;18), so the first row
            // is printed.
            System.out.println("positional (B, 12): " + tickets.findFirst("B", 12));
            ParameterContext adult = ParameterContext.of("zone", "A", "age", 70, "price", 4);
            // The second row matches, since A is in "A,B" and 70 is in [18;150); the OTHER price
            // column sets no condition, and discount(4, 70) gives 4 * 0.5 = 2.
            System.out.println("context (A, 70, price 4): price = " + tickets.findFirstWithContextAsMap(adult).get("price").asString());
            // Age 30 is under 65, so this gives 10 * 0.8 = 8.
            System.out.println("function discount(price 10, age 30): " + Polar.callFunction("discount", ParameterContext.of("price", 10, "age", 30)));
            // A bare expression needs no return; this gives 7 * 3 = 21.
            System.out.println("script 'value * 3' with value 7: " + Polar.script("value * 3", ParameterContext.of("value", 7)));
        }
    }
}
