/*
 * Marker interface with no members, implemented by the search page component classes.
 */
package com.order.pojo.search.component;

public interface Component {
}
