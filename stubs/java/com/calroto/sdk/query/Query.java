// Stand-in for the chat client core's query (the core is not served).
package com.calroto.sdk.query;

/** Selects conversations or messages of the authenticated user, filtered and sorted. */
public class Query<T> {
    /** OBJECTS gives the objects, IDENTIFIERS their id Uris. */
    public enum ResultType {OBJECTS, IDENTIFIERS}

    private final Class<T> queryClass;
    private final Predicate predicate;
    private final SortDescriptor sortDescriptor;

    private Query(Class<T> queryClass, Predicate predicate, SortDescriptor sortDescriptor) {
        this.queryClass = queryClass;
        this.predicate = predicate;
        this.sortDescriptor = sortDescriptor;
    }

    public static <T> Builder<T> builder(Class<T> queryClass) {
        return new Builder<>(queryClass);
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public Predicate getPredicate() {
        return predicate;
    }

    public SortDescriptor getSortDescriptor() {
        return sortDescriptor;
    }

    public static class Builder<T> {
        private final Class<T> queryClass;
        private Predicate predicate;
        private SortDescriptor sortDescriptor;

        Builder(Class<T> queryClass) {
            this.queryClass = queryClass;
        }

        public Builder<T> predicate(Predicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder<T> sortDescriptor(SortDescriptor sortDescriptor) {
            this.sortDescriptor = sortDescriptor;
            return this;
        }

        public Query<T> build() {
            return new Query<>(queryClass, predicate, sortDescriptor);
        }
    }
}
