// Stand-in for the Yunzhixun VoIP SDK's call state listener.
package com.yzx.listenerInterface;

import com.yzx.api.UCSCameraType;
import com.yzxtcp.data.UcsReason;

public interface CallStateListener {

    void onDialFailed(String callId, UcsReason reason);

    void onHangUp(String callId, UcsReason reason);

    void onConnecting(String callId);

    void onAnswer(String callId, String userData);

    void initPlayout(int sampleRate, int bytesPerSample, int channels);

    void initRecording(int sampleRate, int bytesPerSample, int channels);

    void onAlerting(String callId);

    void onCameraCapture(String path);

    void onDecryptStream(byte[] in, byte[] out, int length, int[] outLength);

    void onDTMF(int tone);

    void onEncryptStream(byte[] in, byte[] out, int length, int[] outLength);

    void onIncomingCall(String callId, String callType, String callerNumber, String nickName, String userData);

    void onNetWorkState(int level, String message);

    void onRemoteCameraMode(UCSCameraType type);

    int readRecordingData(byte[] buffer, int length);

    void singlePass(int state);

    void onTransPreviewImg(String callId, byte[] image, int length);

    int writePlayoutData(byte[] buffer, int length);
}
