package com.tuya.smart.common;

/**
 * The payload a PayloadHolder carries; nothing here reads its contents.
 */
public class ActivationConfig {
}
