// Stand-in for the Tuya SDK's temperature units.
package com.tuya.smart.sdk.enums;

public enum TempUnitEnum {
    Celsius, Fahrenheit
}
