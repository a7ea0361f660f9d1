// Stand-in for the Tuya SDK's gateway search listener.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.android.hardware.bean.HgwBean;

public interface IGwSearchListener {

    void onDevFind(HgwBean gwBean);
}
