package com.belraren.yzx;

/**
 * The same answer shape as the Tuya module's: code (0 on success), msg and data.
 */
public class JsonResult extends cc.easyto.KLPlus.tuya.JsonResult {
}
