// Stand-in for the Yunzhixun VoIP SDK's call types.
package com.yzx.api;

public enum CallType {
    DIRECT
}
