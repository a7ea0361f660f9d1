// Stand-in for the RongCloud call SDK's incoming-call listener.
package io.rong.calllib;

public interface IRongReceivedCallListener {

    void onReceivedCall(RongCallSession callSession);
}
