// Stand-in for the RongCloud call SDK's common types.
package io.rong.calllib;

public class RongCallCommon {

    public enum CallMediaType { AUDIO, VIDEO }

    public enum CallDisconnectedReason {
        HANGUP(1);

        private final int value;

        CallDisconnectedReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The stand-in's calls raise no errors. */
    public enum CallErrorCode { }
}
