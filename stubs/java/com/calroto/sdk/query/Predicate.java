// Stand-in for the chat client core's query predicate (the core is not served).
package com.calroto.sdk.query;

/** Compares one property of each object with a value. */
public class Predicate {
    public enum Operator {EQUAL_TO, NOT_EQUAL_TO}

    private final Queryable property;
    private final Operator operator;
    private final Object value;

    public Predicate(Queryable property, Operator operator, Object value) {
        this.property = property;
        this.operator = operator;
        this.value = value;
    }

    public Queryable getProperty() {
        return property;
    }

    public Operator getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
