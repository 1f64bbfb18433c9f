/*
 * Runs a chat session over a WebSocket, shared through getInstance. reconnect starts connect on a
 * new thread; connect puts the user, role, scene and level into the connection URI and blocks
 * until the handshake ends. The server's code 600 message supplies the requestId, sends a greeting
 * and starts a 15-second ping loop on the Handler. Later messages are routed by code to the
 * ChatListener, to a reconnect, or to a resend of lastSentJson. onClose reconnects once after a
 * normal close, unless sendFinishSpeak or disconnect ran first or charging is enabled.
 */
package com.ixleno.talk.manager;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.fenvero.common.util.JsonUtils;
import com.fenvero.common.view.MessageView;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.network.bean.ChatInfo;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.network.bean.WebSocketInfo;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

import java.net.URI;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 功能：聊天WebSocket管理类
 */
public class ChatWebSocketManager {
    /**
     * Created on the first getInstance call and never cleared, so every caller of getInstance
     * shares one socket and one set of session fields.
     */
    private static ChatWebSocketManager instance;
    Context context;
    Draft6455Client socket;
    protected ChatListener listener;
    /**
     * The role, scene and requestId fields keep the values of the last connect so that the
     * message, close and send paths can call reconnect with the same session; requestId is then
     * overwritten by the value the server sends with code 600.
     */
    String roleType;
    String roleId;
    String sceneId;
    String requestId;
    String levelId;
    String userId;
    Gson gson;
    String lastSentJson; // 最后发送的json，收到300时重发
    /**
     * Set to 1 by the first reconnect after a normal close and reset to 0 only by a connect with
     * an empty requestId, so each fresh chat gets at most one close-triggered reconnect.
     */
    int reconnectCount = 0; // 重连次数
    boolean pingActive = false; // 全局标志位，用于控制定时任务的启动与停止
    // 已主动结束对话，关闭时不再重连
    boolean finishedSpeaking = false;

    /**
     * A Handler built without a Looper argument is bound to the looper of the thread that creates
     * the manager, so the ping task runs on that thread.
     */
    Handler handler = new Handler();
    // 定义一个Runnable来表示要重复执行的任务
    private Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing pingActive stops the loop at its next run even if its callback was not
            // removed, because the task re-posts itself only while the flag is true.
            if (pingActive) {
                sendPing();
                handler.postDelayed(this, 15000); // 每隔15000毫秒（即15秒）重复执行一次
            }
        }
    };

    /**
     * The null check is repeated inside the class lock so that two threads racing on the first
     * call build only one instance.
     */
    public static ChatWebSocketManager getInstance() {
        if (instance == null) {
            synchronized (ChatWebSocketManager.class) {
                if (instance == null) {
                    return instance = new ChatWebSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param requestId 首次连接传空，重连传原requestId
     */
    private void connect(String requestId, ChatListener listener, String roleType, String roleId, String sceneId) {
        // Every exception in this method, including a failed blocking connect, is printed and
        // swallowed, so the caller gets no result or error from it.
        try {
            // An empty requestId marks a new chat, so the reconnect allowance and the finished
            // flag are reset; a reconnect that passes the old requestId keeps them.
            if (StringUtils.isEmpty(requestId)) {
                reconnectCount = 0;
                finishedSpeaking = false;
            }
            this.listener = listener;
            gson = new Gson();
            // The ping loop stays off until the new connection's code 600 message turns it back
            // on.
            pingActive = false;
            context = BaseApplication.getInstance();
            UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
            this.roleType = roleType;
            this.roleId = roleId;
            this.sceneId = sceneId;
            // The level comes from shared preferences, with "11" when none is stored.
            this.levelId = (String) SPUtils.get("levelId", "11");
            this.userId = userInfo.userid;
            this.requestId = requestId;
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.roleType = this.roleType;
            chatInfo.roleId = this.roleId;
            chatInfo.levelId = this.levelId;
            chatInfo.userId = this.userId;
            chatInfo.appId = AppConfig.getAppName();
            chatInfo.requestId = this.requestId;
            chatInfo.sceneId = this.sceneId;
            chatInfo.pid = "aien";
            chatInfo.osid = "and";
            String json = JsonUtils.toJson(chatInfo);
            // The ChatInfo JSON is passed through Utils.customEncrypt with an empty second
            // argument and appended directly to the speak endpoint URL.
            URI serverUri = URI.create(AppConfig.url(AppConfig.WS_SPEAK_URL) + Utils.customEncrypt(json, ""));


            // A new client object replaces the previous one on each connect; its callbacks reach
            // the manager's fields through ChatWebSocketManager.this.
            socket = new Draft6455Client(serverUri) {

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                }

                @Override
                public void onMessage(String message) {
                    WebSocketInfo webSocketInfo = gson.fromJson(message, WebSocketInfo.class);
                    // Code 600 confirms the session: the server's requestId is adopted for later
                    // greetings and reconnects, and the first ping is scheduled 15 seconds later.
                    if (webSocketInfo.code.equals("600")) {//建立连接
                        ChatWebSocketManager.this.requestId = webSocketInfo.requestId;
                        pingActive = true;
                        sendGreeting();
                        handler.postDelayed(pingRunnable, 15000);
                    } else if (webSocketInfo.code.equals("500") || webSocketInfo.code.equals("510") || webSocketInfo.code.equals("511")
                            || webSocketInfo.code.equals("200302") || webSocketInfo.code.equals("200303")) {
                        // These five codes are passed to the listener with their code and message
                        // and do not close or reconnect the socket.
                        ChatWebSocketManager.this.listener.onError4(webSocketInfo.code, webSocketInfo.message);
                    } else if (webSocketInfo.code.equals("512") || webSocketInfo.code.equals("513")) {
                        // Codes 512 and 513 reconnect with the stored requestId and are not
                        // limited by reconnectCount.
                        ChatWebSocketManager.this.reconnect(ChatWebSocketManager.this.roleType, ChatWebSocketManager.this.roleId, ChatWebSocketManager.this.sceneId, ChatWebSocketManager.this.requestId, ChatWebSocketManager.this.listener);
                    } else if (webSocketInfo.code.equals("300")) {
                        // Code 300 posts one more ping run after 5 seconds and sends the last
                        // userChat JSON again, as stored by sendUserChat or sendMessage.
                        handler.postDelayed(pingRunnable, 5000);
                        sendRaw(lastSentJson);
                    } else if (webSocketInfo.code.equals("200") || webSocketInfo.code.equals("400") || webSocketInfo.code.equals("100")) {
                        ChatWebSocketManager.this.listener.onReply(webSocketInfo);
                    } else {
                        // Any other code reaches onError4 with an empty code and the server's
                        // message.
                        ChatWebSocketManager.this.listener.onError4("", webSocketInfo.message);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    pingActive = false;
                    // The ping task is removed on close so that no ping is sent on the dead
                    // socket.
                    handler.removeCallbacks(pingRunnable);
                    if (code == CloseFrame.ABNORMAL_CLOSE) {
                        // An abnormal close (1006) is reported to the listener with an empty
                        // message; the reconnect below applies only to a normal close.
                        ChatWebSocketManager.this.listener.onError4("1006", "");
                    }
                    // 正常关闭要重连 充值除外
                    if (code == CloseFrame.NORMAL && finishedSpeaking == false && ChargeManager.getInstance().isChargeEnabled() == false) {
                        // Only the first normal close of a chat reconnects; later ones leave the
                        // socket closed until a fresh connect resets the count.
                        if (reconnectCount == 0) {
                            reconnectCount = 1;
                            ChatWebSocketManager.this.reconnect(ChatWebSocketManager.this.roleType, ChatWebSocketManager.this.roleId, ChatWebSocketManager.this.sceneId, ChatWebSocketManager.this.requestId, ChatWebSocketManager.this.listener);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    pingActive = false;
                    handler.removeCallbacks(pingRunnable);
                }
            };
            // connectBlocking holds the calling thread until the handshake succeeds or fails,
            // which is why connect is entered only through reconnect's new thread.
            socket.connectBlocking();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the code 600 handler, so requestId already holds the server's value when the
     * greeting request is built.
     */
    private void sendGreeting() {
        if (socket != null) {
            try {
                WebSocketInfo webSocketInfo = new WebSocketInfo();
                webSocketInfo.event = "getGreeting";
                webSocketInfo.requestId = requestId;
                // A closed socket makes the send silently skipped; only a not-connected exception
                // from send tells the user the chat dropped.
                if (!isConnected()) {
                    return;
                }
                socket.send(gson.toJson(webSocketInfo));
            } catch (WebsocketNotConnectedException e) {
                listener.onNotice("聊天断开，请重新开始聊天");
            }
        }
    }

    /**
     * Keep-alive message with only the ping event and no requestId, sent by pingRunnable every 15
     * seconds.
     */
    private void sendPing() {
        if (socket != null) {
            try {
                WebSocketInfo webSocketInfo = new WebSocketInfo();
                webSocketInfo.event = "ping";
                if (!isConnected()) {
                    return;
                }
                socket.send(gson.toJson(webSocketInfo));
            } catch (WebsocketNotConnectedException e) {
                listener.onNotice("聊天断开，请重新开始聊天");
            }
        }
    }

    /**
     * Sends a prepared JSON string unchanged; the code 300 handler uses it to resend lastSentJson.
     */
    public void sendRaw(String json) {
        if (socket != null) {
            try {
                if (!isConnected()) {
                    return;
                }
                socket.send(json);
            } catch (WebsocketNotConnectedException e) {
                listener.onNotice("聊天断开，请重新开始聊天");
            }
        }
    }

    /**
     * The serialized message is stored in lastSentJson before sending so that a code 300 reply can
     * resend it; a not-connected exception triggers a reconnect with the requestId passed here.
     */
    public void sendUserChat(String stJson, String requestId, String anchor) {
        if (socket != null) {
            try {
                WebSocketInfo webSocketInfo = new WebSocketInfo();
                webSocketInfo.stJson = stJson;
                webSocketInfo.requestId = requestId;
                webSocketInfo.anchor = anchor;
                webSocketInfo.event = "userChat";
                if (!isConnected()) {
                    return;
                }
                lastSentJson = gson.toJson(webSocketInfo);
                socket.send(lastSentJson);
            } catch (WebsocketNotConnectedException e) {
                reconnect(roleType, roleId, sceneId, requestId, listener);
            }
        }
    }

    /**
     * finishedSpeaking is set before the send, so onClose skips its reconnect even when the send
     * throws.
     */
    public void sendFinishSpeak() {
        try {
            WebSocketInfo webSocketInfo = new WebSocketInfo();
            webSocketInfo.event = "finishSpeak";
            webSocketInfo.requestId = requestId;
            finishedSpeaking = true;
            socket.send(gson.toJson(webSocketInfo));
        } catch (WebsocketNotConnectedException ignored) {
        }
    }

    /**
     * The finish message goes out before close so that the following normal close does not
     * reconnect; the finally block nulls the socket, so later send calls do nothing.
     */
    public void disconnect() {
        try {
            if (socket != null) {
                sendFinishSpeak();
                socket.close();
                pingActive = false;
                handler.removeCallbacks(pingRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socket = null;
        }
    }

    /**
     * Builds a userChat message of type "1" from plain text rather than stJson, and stores it in
     * lastSentJson for code 300 resends.
     */
    public void sendMessage(String content, String anchor, String requestId) {
        if (socket != null) {
            try {
                WebSocketInfo webSocketInfo = new WebSocketInfo();
                webSocketInfo.message = content;
                webSocketInfo.requestId = requestId;
                webSocketInfo.type = "1";
                webSocketInfo.event = "userChat";
                if (!isConnected()) {
                    return;
                }
                lastSentJson = gson.toJson(webSocketInfo);
                socket.send(lastSentJson);
            } catch (WebsocketNotConnectedException e) {
                reconnect(roleType, roleId, sceneId, requestId, listener);
            }
        }
    }

    /**
     * Runs connect on its own thread because connect blocks until the handshake ends; the argument
     * order differs from connect's.
     */
    public void reconnect(String roleType, String roleId, String sceneId, String requestId, ChatListener listener) {
        new Thread(() -> {
            connect(requestId, listener, roleType, roleId, sceneId);
        }).start();
    }

    /**
     * False when no socket exists, for example after disconnect.
     */
    public boolean isConnected() {
        if (socket != null) {
            return socket.isOpen();
        }
        return false;
    }

    /**
     * Extends MessageView, which supplies the showToast used by the default onNotice.
     */
    public interface ChatListener extends MessageView {
        void onReply(WebSocketInfo replyInfo);

        void onError4(String code, String message);

        /** The connection dropped; the message asks the user to start a new chat. */
        default void onNotice(String message) {
            showToast(message);
        }
    }

}
