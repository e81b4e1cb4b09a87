// Stand-in for the chat client core's query properties (the core is not served).
package com.calroto.sdk.query;

/** A property of a conversation or message that a predicate tests or a query sorts by. */
public interface Queryable {
}
