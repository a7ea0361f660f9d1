// Stand-in for the Tuya SDK's BLE mesh layer: a SigMesh device found by a search (this project
// reads none of its fields).
package com.tuya.smart.android.blemesh.bean;

public class SigMeshSearchDeviceBean {
}
