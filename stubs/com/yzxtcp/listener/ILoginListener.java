// Stand-in for the Yunzhixun VoIP SDK's login listener.
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface ILoginListener {

    void onLogin(UcsReason reason);
}
