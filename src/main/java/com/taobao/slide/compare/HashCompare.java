/*
 * Checks whether a value's hash lands in a range. The expression must contain exactly three
 * integers: a modulus, then an inclusive lower and upper bound.
 */
package com.taobao.slide.compare;

import com.taobao.slide.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * did_hash 操作
 */
public class HashCompare extends DefCompare{

    private static Pattern pattern = Pattern.compile("\\d+");

    @Override
    public boolean equals(String value, String express) {

        // Every run of digits counts, whatever separates them. A run too large for an int makes
        // parseInt throw.
        Matcher matcher = pattern.matcher(express);

        List<Integer> expressionNumbers = new ArrayList<Integer>();
        while (matcher.find()) {
            expressionNumbers.add(Integer.parseInt(matcher.group()));
        }

        if (expressionNumbers.size() != 3) {
            throw new IllegalArgumentException("did_hash exp format is illegal");
        }

        // For an expression "100,0,49", the value matches when hashString(value) % 100 is between
        // 0 and 49.
        long hash = CommonUtil.hashString(value) % expressionNumbers.get(0);
        return hash >= expressionNumbers.get(1) && hash <= expressionNumbers.get(2);
    }

}
