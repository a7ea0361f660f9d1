// Stand-in for the Tuya SDK's condition rule: the expression a scene condition tests.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Rule {
    private final List<Object> expr = new ArrayList<>();

    /** A comparison: the dp or weather type, the operator and the value. */
    Rule(String type, String operator, Object value) {
        expr.add(new ArrayList<>(Arrays.asList(type, operator, value)));
    }

    Rule(Object expression) {
        expr.add(expression);
    }

    public List<Object> getExpr() {
        return expr;
    }

    /** The comparison as text, for example "temp < 20". */
    public String getDisplay() {
        List<?> comparison = (List<?>) expr.get(0);
        return comparison.get(0) + " " + comparison.get(1) + " " + comparison.get(2);
    }
}
