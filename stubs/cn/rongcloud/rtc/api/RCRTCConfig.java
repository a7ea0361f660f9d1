// Stand-in for the RongCloud RTC SDK's config: the codec settings the calls use.
package cn.rongcloud.rtc.api;

public class RCRTCConfig {

    public static class Builder {
        boolean hardwareEncoder;
        boolean hardwareDecoder;
        boolean hardwareEncoderHighProfile;

        public static Builder create() {
            return new Builder();
        }

        public void enableHardwareEncoder(boolean enable) {
            hardwareEncoder = enable;
        }

        public void enableHardwareDecoder(boolean enable) {
            hardwareDecoder = enable;
        }

        public void enableHardwareEncoderHighProfile(boolean enable) {
            hardwareEncoderHighProfile = enable;
        }
    }
}
