// Stand-in for the Tuya SDK's rule on a boolean dp.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class BoolRule extends Rule {

    private BoolRule(String dp, boolean value) {
        super(dp, "==", value);
    }

    public static BoolRule newInstance(String dp, boolean value) {
        return new BoolRule(dp, value);
    }
}
