// Stand-in for the Yunzhixun VoIP SDK's camera types (its calls here carry no video).
package com.yzx.api;

public enum UCSCameraType {
}
