// Stand-in for the Tuya SDK's rule comparing a number ("<", "==" or ">").
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class ValueRule extends Rule {

    private ValueRule(String type, String operator, int value) {
        super(type, operator, value);
    }

    public static ValueRule newInstance(String type, String operator, int value) {
        return new ValueRule(type, operator, value);
    }
}
