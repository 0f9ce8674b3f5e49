// Stand-in for the A/B test SDK (see README, stand-ins). There is no experiment server here:
// the environment is only kept.
package com.alibaba.ut.abtest;

public enum UTABEnvironment {
    Product
}
