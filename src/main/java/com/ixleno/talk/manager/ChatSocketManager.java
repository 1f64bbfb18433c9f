/*
 * Keeps one WebSocket chat session to the speak endpoint and routes server replies to a
 * ChatListener. startConnect debounces the request and opens the socket on a new thread. connect
 * builds an encoded ChatInfo URL, and onMessage reacts to reply codes: "600" starts the 15-second
 * ping loop, and other codes reconnect, resend or report failure. The send methods write JSON
 * events only while the socket is open, and sendMessage and sendStJsonChat remember the last
 * userChat payload for resending. The finished flag and reconnectCount together decide whether a
 * normal close brings one automatic reconnect.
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

import core.log.util.Logger;

public class ChatSocketManager {

    private static ChatSocketManager instance;

    /**
     * Lazily creates the shared manager; the same instance is reused, so every field below carries
     * over from one session to the next.
     */
    public static ChatSocketManager getInstance() {
        if (instance == null) {
            synchronized (ChatSocketManager.class) {
                if (instance == null) {
                    instance = new ChatSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the looper of the thread that first builds the manager, so pings run on that thread
     * while socket callbacks arrive on the socket's own thread.
     */
    Handler handler = new Handler();
    Context context;
    String userId;
    /**
     * Starts as the caller's value and is replaced by the server's requestId when a "600" reply
     * arrives; an empty value marks a fresh session in connect and makes sendFinishSpeak return
     * early.
     */
    String requestId;
    Gson gson;
    Draft6455Client socket;
    String levelId;
    protected ChatListener listener;
    /**
     * Set by sendFinishSpeak and disconnect so a normal close is not followed by an automatic
     * reconnect; cleared only when connect starts a fresh session.
     */
    boolean finished = false;
    /**
     * Caps automatic reconnects after a normal close at one per fresh session: onClose moves it
     * from 0 to 1, and only connect with an empty requestId resets it.
     */
    int reconnectCount = 0;
    boolean heartbeatActive = false;
    String roleType;
    String roleId;
    String sceneId;
    /**
     * Last userChat JSON sent, replayed verbatim when the server answers "300".
     */
    String lastMessage;
    /**
     * Re-posts itself every 15000 ms while heartbeatActive is true; clearing the flag stops the
     * chain at its next run, and removeCallbacks drops a run already queued.
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            if (heartbeatActive) {
                sendPing();
                handler.postDelayed(this, 15000);
            }
        }
    };

    /**
     * Runs on the worker thread started by startConnect and blocks there until the handshake
     * finishes.
     */
    private void connect(String requestId, ChatListener listener, String roleType, String roleId, String sceneId) {
        try {
            // An empty requestId means a new session, so the reconnect budget and finished flag
            // are reset; reconnects pass the stored requestId and keep both values.
            if (StringUtils.isEmpty(requestId)) {
                reconnectCount = 0;
                finished = false;
            }
            this.listener = listener;
            gson = new Gson();
            heartbeatActive = false;
            context = BaseApplication.getInstance();
            UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
            this.roleType = roleType;
            this.roleId = roleId;
            this.sceneId = sceneId;
            this.levelId = (String) SPUtils.get("levelId", "11");
            this.userId = userInfo.userid;
            this.requestId = requestId;
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.roleType = roleType;
            chatInfo.roleId = roleId;
            chatInfo.levelId = levelId;
            chatInfo.userId = userId;
            chatInfo.appId = AppConfig.getAppName();
            chatInfo.requestId = requestId;
            chatInfo.sceneId = sceneId;
            chatInfo.pid = "aien";
            chatInfo.osid = "and";
            // Without a user id nothing is sent and no socket is created, so socket keeps its
            // previous value.
            if (StringUtils.isEmpty(userId)) {
                return;
            }
            String json = JsonUtils.toJson(chatInfo);
            Logger.debug("WebSocket  json==" + json);
            // The serialized ChatInfo is encoded and appended straight to the speak URL, so the
            // whole session setup travels in the request URI.
            String signature = Utils.customEncrypt(json, "");
            String requestUrl = AppConfig.url(AppConfig.WS_SPEAK_URL) + signature;
            Logger.debug("WebSocket  url==" + requestUrl);
            URI uri = URI.create(requestUrl);
            // The callbacks below change the manager's own fields, so their effects persist across
            // reconnects that reuse this instance.
            socket = new Draft6455Client(uri) {

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                }


                @Override
                public void onMessage(String message) {
                    Logger.debug("WebSocket  message==" + message);
                    WebSocketInfo webSocketInfo = gson.fromJson(message, WebSocketInfo.class);
                    // "600" accepts the session: the server's requestId is adopted before the
                    // greeting is sent with it, then the first ping is scheduled 15 s later.
                    if (webSocketInfo.code.equals("600")) {
                        ChatSocketManager.this.requestId = webSocketInfo.requestId;
                        heartbeatActive = true;
                        sendGreeting();
                        handler.postDelayed(heartbeatTask, 15000);
                    } else if (webSocketInfo.code.equals("500") || webSocketInfo.code.equals("510") || webSocketInfo.code.equals("511") || webSocketInfo.code.equals("200302") || webSocketInfo.code.equals("200303")) {
                        ChatSocketManager.this.listener.onConnectionFailed(webSocketInfo.code, webSocketInfo.message);
                    } else if (webSocketInfo.code.equals("512") || webSocketInfo.code.equals("513")) {
                        // Reconnects with the stored role, scene, requestId and listener; going
                        // through startConnect means the 800 ms debounce can turn this into a
                        // failure callback instead.
                        startConnect(ChatSocketManager.this.roleType, ChatSocketManager.this.roleId, ChatSocketManager.this.sceneId, ChatSocketManager.this.requestId, ChatSocketManager.this.listener);
                    } else if (webSocketInfo.code.equals("300")) {
                        // For "300" a ping is scheduled 5 s later, the last userChat payload is
                        // resent, and the listener still gets a failure callback with empty
                        // strings.
                        handler.postDelayed(heartbeatTask, 5000);
                        sendRaw(lastMessage);
                        ChatSocketManager.this.listener.onConnectionFailed("", "");
                    } else if (webSocketInfo.code.equals("200") || webSocketInfo.code.equals("400") || webSocketInfo.code.equals("100")) {
                        Logger.debug("ChatSocketManager onChat -----------");
                        // Codes "200", "400" and "100" carry chat content; any code not listed
                        // goes to onConnectionFailed with an empty code and the server message.
                        ChatSocketManager.this.listener.onChat(webSocketInfo);
                    } else {
                        ChatSocketManager.this.listener.onConnectionFailed("", webSocketInfo.message);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Every close stops the ping loop first, so no ping is sent on the closed
                    // socket.
                    heartbeatActive = false;
                    handler.removeCallbacks(heartbeatTask);
                    Logger.debug("WebSocket  code==" + code + "   reason==" + reason);
                    // An abnormal close (1006) is reported with "1006" as the code and brings no
                    // reconnect.
                    if (code == CloseFrame.ABNORMAL_CLOSE) {
                        ChatSocketManager.this.listener.onConnectionFailed("1006", "");
                    }
                    // Only a normal close (1000) that the app did not ask for through finished,
                    // while ChargeManager reports charging off, reconnects, and only once: the
                    // first such close sets reconnectCount to 1 and reconnects, and a second one
                    // on that session does nothing.
                    if (code == CloseFrame.NORMAL && !finished && !ChargeManager.getInstance().isChargeEnabled()) {
                        if (reconnectCount == 0) {
                            reconnectCount = 1;
                            startConnect(ChatSocketManager.this.roleType, ChatSocketManager.this.roleId, ChatSocketManager.this.sceneId, ChatSocketManager.this.requestId, ChatSocketManager.this.listener);
                        }
                    }
                }

                @Override
                public void onError(Exception ex) {
                    // An error only stops the heartbeat; the listener is not called here.
                    heartbeatActive = false;
                    handler.removeCallbacks(heartbeatTask);
                }
            };
            // Exceptions from reading user info, building the URL or the blocking connect are
            // printed and swallowed, so the listener hears nothing in that case.
            socket.connectBlocking();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the opening line of the chat with the requestId just adopted from the "600" reply;
     * a send on a closed socket shows the restart-chat message through onError2.
     */
    private void sendGreeting() {
        if (socket != null) {
            try {
                WebSocketInfo webSocketInfo = new WebSocketInfo();
                webSocketInfo.event = "getGreeting";
                webSocketInfo.requestId = requestId;
                if (!isSocketOpen()) {
                    return;
                }
                Logger.debug("WebSocket  sendMessage==" + gson.toJson(webSocketInfo));
                socket.send(gson.toJson(webSocketInfo));
            } catch (WebsocketNotConnectedException exception) {
                listener.onError2("聊天断开，请重新开始聊天");
            }
        }
    }

    /**
     * Keep-alive event without a requestId; it is skipped silently while the socket is closed, and
     * a failed send shows the restart-chat message.
     */
    private void sendPing() {
        if (socket != null) {
            try {
                WebSocketInfo webSocketInfo = new WebSocketInfo();
                webSocketInfo.event = "ping";
                if (!isSocketOpen()) {
                    return;
                }
                socket.send(gson.toJson(webSocketInfo));
                Logger.debug("WebSocket  pingChat==" + gson.toJson(webSocketInfo));
            } catch (WebsocketNotConnectedException exception) {
                Logger.debug("WebSocket  pingChat WebsocketNotConnectedException==" + exception.getMessage());
                listener.onError2("聊天断开，请重新开始聊天");
            }
        }
    }

    /**
     * Sends an already serialized payload unchanged; the "300" branch uses it to replay
     * lastMessage.
     */
    public void sendRaw(String json) {
        if (socket != null) {
            try {
                if (!isSocketOpen()) {
                    return;
                }
                Logger.debug("WebSocket  sendMessage==" + json);
                socket.send(json);
            } catch (WebsocketNotConnectedException exception) {
                Logger.debug("WebSocket  sendMessage WebsocketNotConnectedException==" + exception.getMessage());
                listener.onError2("聊天断开，请重新开始聊天");
            }
        }
    }

    /**
     * Unlike sendGreeting and sendPing, a not-connected failure here starts a reconnect with the
     * caller's requestId instead of showing an error.
     */
    public void sendStJsonChat(String stJson, String requestId, String anchor) {
        if (socket != null) {
            try {
                WebSocketInfo webSocketInfo = new WebSocketInfo();
                webSocketInfo.stJson = stJson;
                webSocketInfo.requestId = requestId;
                webSocketInfo.anchor = anchor;
                webSocketInfo.event = "userChat";
                if (!isSocketOpen()) {
                    return;
                }
                // Stored before the send so a later "300" reply can resend it.
                lastMessage = gson.toJson(webSocketInfo);
                socket.send(lastMessage);
            } catch (WebsocketNotConnectedException exception) {
                startConnect(roleType, roleId, sceneId, requestId, listener);
            }
        }
    }

    /**
     * Setting finished first means the close that follows will not auto-reconnect; gson and socket
     * must come from an earlier connect, and a not-connected failure is ignored.
     */
    public void sendFinishSpeak() {
        try {
            if (StringUtils.isEmpty(requestId)) {
                return;
            }
            finished = true;
            WebSocketInfo webSocketInfo = new WebSocketInfo();
            webSocketInfo.event = "finishSpeak";
            webSocketInfo.requestId = requestId;
            Logger.debug("WebSocket  finshTranslate==" + gson.toJson(webSocketInfo));
            socket.send(gson.toJson(webSocketInfo));
        } catch (WebsocketNotConnectedException exception) {
        }
    }

    /**
     * Ends the session: sends finishSpeak when a requestId exists, sets finished so onClose does
     * not reconnect, then closes and stops the heartbeat.
     */
    public void disconnect() {
        try {
            if (socket == null) {
                return;
            }
            if (!StringUtils.isEmpty(requestId)) {
                sendFinishSpeak();
            }
            finished = true;
            socket.close();
            heartbeatActive = false;
            Logger.debug("WebSocket  closeConnect ----------");
            handler.removeCallbacks(heartbeatTask);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even when close throws, so sendMessage, sendStJsonChat, sendRaw and
            // isSocketOpen treat the manager as disconnected until connect makes a new socket.
            socket = null;
        }

    }

    /**
     * Plain-text message sent as event userChat with type "1"; the requestId is the caller's, and
     * a not-connected failure reconnects with it.
     */
    public void sendMessage(String message, String anchor, String requestId) {
        if (socket != null) {
            try {
                WebSocketInfo webSocketInfo = new WebSocketInfo();
                webSocketInfo.message = message;
                webSocketInfo.requestId = requestId;
                webSocketInfo.type = "1";
                webSocketInfo.event = "userChat";
                if (!isSocketOpen()) {
                    return;
                }
                Logger.debug("WebSocket  sendMessage==" + gson.toJson(webSocketInfo));
                lastMessage = gson.toJson(webSocketInfo);
                socket.send(lastMessage);
            } catch (WebsocketNotConnectedException exception) {
                Logger.debug("WebSocket  sendMessage WebsocketNotConnectedException==" + exception.getMessage());
                startConnect(roleType, roleId, sceneId, requestId, listener);
            }
        }
    }

    public void startConnect(String roleType, String roleId, String sceneId, String requestId, ChatListener listener) {
        Logger.debug("WebSocket  initWebSocket --------------");
        // Calls within 800 ms of the previous check are rejected with an empty failure sent to the
        // current listener field, not to the listener passed in.
        if (Utils.isFastDoubleClick(800)) {
            Logger.debug("WebSocket  initWebSocket --------------");
            this.listener.onConnectionFailed("", "");
            return;
        }
        // connect blocks on the handshake, so it runs on a new thread; each accepted call creates
        // its own thread and socket.
        new Thread(() -> {
            connect(requestId, listener, roleType, roleId, sceneId);
        }).start();
    }


    /**
     * False when no socket exists yet or after disconnect.
     */
    public boolean isSocketOpen() {
        if (socket != null) {
            return socket.isOpen();
        }
        return false;
    }

    /**
     * Callbacks used by the socket handlers; onConnectionFailed may receive a server code, "1006",
     * or empty strings.
     */
    public interface ChatListener extends MessageView {
        void onChat(WebSocketInfo webSocketInfo);

        /** The connection dropped; the message asks the user to start a new chat. */
        default void onError2(String message) {
            showToast(message);
        }

        void onConnectionFailed(String code, String message);

    }
}
