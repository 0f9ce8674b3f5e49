// Stand-in for the A/B test SDK (see README, stand-ins). There is no experiment server here:
// the method is only kept.
package com.alibaba.ut.abtest;

public enum UTABMethod {
    Pull
}
