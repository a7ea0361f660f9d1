// Stand-in for the RongCloud IM SDK's client: an in-memory server connection that takes a
// non-empty token as its user.
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Message;

public class RongIMClient {

    /** Shared with the call library, which makes its video views with this context and hands its peer's messages to this listener. */
    public static Context context;
    public static OnReceiveMessageListener receiver;
    private static RongIMClient instance = new RongIMClient();
    private ConnectionStatus status = ConnectionStatus.UNCONNECTED;

    public static void init(Context context, String appKey, boolean enablePush) {
        RongIMClient.context = context.getApplicationContext();
        instance = new RongIMClient();
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * This stub answers at once on the caller's thread; the real client reaches the server first
     * and calls back later.
     */
    public static void connect(String token, ConnectCallback callback) {
        if (token.isEmpty()) {
            instance.status = ConnectionStatus.TOKEN_INCORRECT;
            callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
        } else {
            instance.status = ConnectionStatus.CONNECTED;
            callback.onSuccess(token);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiver = listener;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void logout() {
        status = ConnectionStatus.UNCONNECTED;
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public enum ConnectionErrorCode { RC_CONN_TOKEN_INCORRECT }

    /** The stand-in keeps no database, so it reports no open status. */
    public enum DatabaseOpenStatus { }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, NETWORK_UNAVAILABLE,
            CONN_USER_BLOCKED, TOKEN_INCORRECT
        }
    }
}
