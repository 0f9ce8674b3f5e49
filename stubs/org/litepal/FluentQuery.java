/*
 * Stand-in for LitePal's chained query of the newer API (LitePal is not served): the same query as
 * the older ClusterQuery.
 */
package org.litepal;

import org.litepal.crud.ClusterQuery;

public class FluentQuery extends ClusterQuery {
}
