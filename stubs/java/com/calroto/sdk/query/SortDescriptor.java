// Stand-in for the chat client core's query sort order (the core is not served).
package com.calroto.sdk.query;

/** Orders query results by one property. */
public class SortDescriptor {
    public enum Order {ASCENDING, DESCENDING}

    private final Queryable property;
    private final Order order;

    public SortDescriptor(Queryable property, Order order) {
        this.property = property;
        this.order = order;
    }

    public Queryable getProperty() {
        return property;
    }

    public Order getOrder() {
        return order;
    }
}
