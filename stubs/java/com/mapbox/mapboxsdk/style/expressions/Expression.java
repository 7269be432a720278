// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.expressions.Expression (the real SDK
// renders through native libraries that cannot load under Robolectric). An expression is a tree that
// keeps its operator and arguments; toArray and toString give the style-spec JSON form. Nothing is
// evaluated here (GeoJsonSource filters features with a few of the operators, see FeatureFilter).
package com.mapbox.mapboxsdk.style.expressions;

import android.graphics.Color;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Expression {
    private final String operator;
    private final Expression[] arguments;

    Expression() {
        this(null);
    }

    public Expression(String operator, Expression... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(Number number) {
        return new ExpressionLiteral(number);
    }

    public static Expression literal(String string) {
        return new ExpressionLiteral(string);
    }

    public static Expression literal(boolean bool) {
        return new ExpressionLiteral(bool);
    }

    /** Arrays, also of primitives, become array literals. */
    public static Expression literal(Object object) {
        if (object.getClass().isArray() && !(object instanceof Object[])) {
            Object[] array = new Object[Array.getLength(object)];
            for (int i = 0; i < array.length; i++) array[i] = Array.get(object, i);
            return new ExpressionLiteral(array);
        }
        return new ExpressionLiteral(object);
    }

    public static Expression literal(Object[] array) {
        return new ExpressionLiteral(array);
    }

    public static Expression color(int color) {
        return new Expression("rgba", literal(Color.red(color)), literal(Color.green(color)), literal(Color.blue(color)),
                literal(Color.alpha(color) / 255f));
    }

    public static Expression get(String key) {
        return new Expression("get", literal(key));
    }

    public static Expression has(String key) {
        return new Expression("has", literal(key));
    }

    public static Expression not(Expression input) {
        return new Expression("!", input);
    }

    public static Expression all(Expression... input) {
        return new Expression("all", input);
    }

    public static Expression any(Expression... input) {
        return new Expression("any", input);
    }

    public static Expression coalesce(Expression... input) {
        return new Expression("coalesce", input);
    }

    public static Expression switchCase(Expression... input) {
        return new Expression("case", input);
    }

    public static Expression eq(Expression compareOne, String compareTwo) {
        return new Expression("==", compareOne, literal(compareTwo));
    }

    public static Expression in(Expression needle, Expression haystack) {
        return new Expression("in", needle, haystack);
    }

    public static Expression in(String needle, Expression haystack) {
        return in(literal(needle), haystack);
    }

    public static Expression zoom() {
        return new Expression("zoom");
    }

    public static Stop stop(Object input, Object output) {
        return new Stop(input, output);
    }

    /** ["match", input, label, output, ..., default] */
    public static Expression match(Expression input, Expression defaultOutput, Stop... stops) {
        List<Expression> arguments = new ArrayList<>();
        arguments.add(input);
        for (Stop stop : stops) Collections.addAll(arguments, stop.toExpressions());
        arguments.add(defaultOutput);
        return new Expression("match", arguments.toArray(new Expression[0]));
    }

    /** ["step", input, default, stop input, stop output, ...] */
    public static Expression step(Expression input, Expression defaultOutput, Stop... stops) {
        List<Expression> arguments = new ArrayList<>();
        arguments.add(input);
        arguments.add(defaultOutput);
        for (Stop stop : stops) Collections.addAll(arguments, stop.toExpressions());
        return new Expression("step", arguments.toArray(new Expression[0]));
    }

    public Object[] toArray() {
        List<Object> array = new ArrayList<>();
        array.add(operator);
        for (Expression argument : arguments) {
            boolean plainValue = argument instanceof ExpressionLiteral && !(((ExpressionLiteral) argument).literal instanceof Object[]);
            array.add(plainValue ? ((ExpressionLiteral) argument).toValue() : argument.toArray());
        }
        return array.toArray();
    }

    @Override
    public String toString() {
        return json(toArray());
    }

    static String json(Object value) {
        if (value instanceof Object[]) {
            StringBuilder builder = new StringBuilder("[");
            for (Object element : (Object[]) value) {
                builder.append(builder.length() > 1 ? ", " : "").append(json(element));
            }
            return builder.append(']').toString();
        }
        return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
    }

    public static class ExpressionLiteral extends Expression {
        private final Object literal;

        public ExpressionLiteral(Object object) {
            this.literal = object;
        }

        public Object toValue() {
            return literal;
        }

        @Override
        public Object[] toArray() {
            return new Object[] {"literal", literal};
        }

        @Override
        public String toString() {
            return literal instanceof Object[] ? json(toArray()) : json(literal);
        }
    }

    public static class Stop {
        private final Object input;
        private final Object output;

        Stop(Object input, Object output) {
            this.input = input;
            this.output = output;
        }

        Expression[] toExpressions() {
            return new Expression[] {input instanceof Expression ? (Expression) input : literal(input),
                    output instanceof Expression ? (Expression) output : literal(output)};
        }
    }
}
