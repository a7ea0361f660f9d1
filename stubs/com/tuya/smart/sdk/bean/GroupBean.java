// Stand-in for the Tuya SDK's group bean: devices of one product controlled together.
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupBean {
    public long id;
    public String name, productId, meshId;
    public List<String> devIds = new ArrayList<>();
}
