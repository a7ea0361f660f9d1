// Stand-in for the RongCloud call SDK's session: one call with another user.
package io.rong.calllib;

public class RongCallSession {

    private static int calls;
    /** The session's own id, by which acceptCall and hangUpCall name the call; not the target's id. */
    private final String callId = "call" + (++calls);
    private final String targetId;
    private final RongCallCommon.CallMediaType mediaType;
    private final String extra;
    /** When the call went live; 0 while it rings. */
    long activeTime;

    RongCallSession(String targetId, RongCallCommon.CallMediaType mediaType, String extra) {
        this.targetId = targetId;
        this.mediaType = mediaType;
        this.extra = extra;
    }

    public String getCallId() {
        return callId;
    }

    public String getTargetId() {
        return targetId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public String getExtra() {
        return extra;
    }

    public long getActiveTime() {
        return activeTime;
    }
}
