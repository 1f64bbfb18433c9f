/*
 * Streams audio to a realtime speech translation WebSocket and reports server replies to a
 * Listener. startTranslate stores the language pair and listener, builds a Draft6455Client and
 * blocks until it connects; onOpen then sends a START frame, audio is pushed as 1280-byte binary
 * frames, and finishTranslate sends FINISH. The finished flag is shared between these calls and
 * the client's onClose: while it is false, a connection that had opened and then closes is
 * re-established with the same arguments, so finishTranslate or close must run before an intended
 * shutdown.
 */
package com.ixleno.talk.manager;

import core.log.util.Logger;

import android.content.Context;

import com.google.gson.Gson;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.network.bean.FyeWebSocketInfo;
import com.ixleno.talk.network.bean.WebSocketInfo;

import java.net.URI;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

public class SpeechTranslator {
    protected Listener listener;
    Draft6455Client client;
    Gson gson;
    Context context;
    String fromLang;
    String toLang;

    /**
     * Set false by each START frame and true by finishTranslate; onClose reconnects only while it
     * is false.
     */
    boolean finished = false;

    private void notifyResult(WebSocketInfo result, String voiceResult)
    {
        listener.onResult(result, voiceResult);
    }
    /**
     * Produces ceil(length / 1280) frames, e.g. 3000 bytes gives two full frames plus a third
     * holding 440 bytes followed by 840 zero bytes, since new Java arrays are zero-filled; an
     * empty array gives no frames.
     */
    private static byte[][] splitIntoFrames(byte[] data) {
        // 计算需要拆分的帧数
        int numFrames = data.length / 1280;
        if (data.length % 1280 != 0) {
            numFrames++;
        }

        // 创建二维字节数组
        byte[][] frames = new byte[numFrames][1280];

        // 按照每帧长度为1280字节进行拆分
        for (int i = 0; i < numFrames; i++) {
            for (int j = 0; j < 1280; j++) {
                int index = i * 1280 + j;
                if (index < data.length) {
                    frames[i][j] = data[index];
                } else {
                    break;
                }
            }
        }

        return frames;
    }

    private static SpeechTranslator instance = null;
    public static SpeechTranslator getInstance() {
        if (instance == null) {
            synchronized (SpeechTranslator.class) {
                if (instance == null) {
                    instance = new SpeechTranslator();
                }
            }
        }
        return instance;
    }

    public String url = AppConfig.url("wss://aip.baidubce.com/ws/realtime_speech_trans");
    /**
     * Called from onOpen, so it runs once per connection, including each reconnect; a send on a
     * closed socket is reported through onError3 instead of thrown.
     */
    private void sendStartFrame() {

        finished = false;
        FyeWebSocketInfo info = new FyeWebSocketInfo();
        info.type = "START";
        info.from = fromLang;
        info.to = toLang;
        info.app_id = "YOUR_APP_ID";
        info.app_key = "YOUR_APP_KEY";
        info.sampling_rate = 16000;


        try {

            Logger.d("onConnect: " + info.type);
            client.send(gson.toJson(info));
        } catch (WebsocketNotConnectedException e) {
            listener.onError3("exception:" + "NotConnected");
        }

    }


    public void sendPlayback(String text){
        FyeWebSocketInfo info;
       if (client!=null){
           info = new FyeWebSocketInfo();
           info.action="playback";
           info.body = new FyeWebSocketInfo();
           info.body.textArea=text;
           // Nothing is sent while the socket is not open; the call simply returns.
           if(!isConnected()) return;
           client.send(gson.toJson(info));
       }


    }

    public void startTranslate(final String fromLang, final String toLang, final Listener listener) {
        this.fromLang  = fromLang;
        this.toLang = toLang;
        this.listener = listener;
        try {

            gson = new Gson();
            URI uri = URI.create(url);

            // Each call replaces the client; opened belongs to each client, so a reconnect starts
            // with it false.
            client = new Draft6455Client(uri) {
                boolean opened = false;

                @Override
                public void onMessage(String message) {
                    Logger.d("onMessage message==" + message);
                    WebSocketInfo webSocketInfo = gson.fromJson(message, WebSocketInfo.class);
                    // Only code "0" with status STA, or with a TRN result of type FIN, reaches the
                    // listener as success; other TRN results are dropped, and any other code
                    // becomes a warning or an onError3 carrying the server message.
                    if(webSocketInfo.code.equals("0")){
                        if(webSocketInfo.data.status.equals("STA")){
                            listener.onConnected();
                        }
                        else if(webSocketInfo.data.status.equals("TRN")) {

                            if(webSocketInfo.data.result.type.equals("FIN"))notifyResult(webSocketInfo.data.result,"0");
                        }

                    }else if(webSocketInfo.code.equals("20316")){
                        SpeechTranslator.this.listener.onWarning("未捕捉到有效声音");
                    }else if(webSocketInfo.code.equals("20315")){
                        SpeechTranslator.this.listener.onWarning("未获取到有效翻译结果");
                    }else {
                        SpeechTranslator.this.listener.onError3(webSocketInfo.msg);
                    }


                }
                @Override
                public void onError(Exception ex) {
                    super.onError(ex);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    super.onClose(code, reason, remote);
                    Logger.d("onClose reason==" + reason);
                    // A close after a successful open while not finished reconnects by calling
                    // startTranslate again on this thread; a close before any open reports
                    // NotConnected.
                    if(!finished && opened) startTranslate( fromLang,toLang,listener);
                    else if(!finished) listener.onError3("exception:" + "NotConnected");

                }

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    super.onOpen(handshakedata);
                    opened = true;
                    sendStartFrame();
                }
            };

            // Blocks the calling thread until the handshake completes or fails; an interruption
            // restores the thread's interrupt flag and is reported through onError3.
            client.connectBlocking();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            listener.onError3("exception:" + "Interrupted");
        }
    }


    public void finishTranslate(){
        try {
            if (client!=null){
                // Set before sending so the close that follows does not reconnect; a send on a
                // closed socket is ignored.
                finished = true;
                Logger.d("finshTranslate finishFrame ********************");
                FyeWebSocketInfo info = new FyeWebSocketInfo();
                info.type = "FINISH";
                client.send(gson.toJson(info));
            }
        } catch (WebsocketNotConnectedException e) {
        }
    }
    public void close(){

        try {
            // Sends FINISH first so the closing client does not reconnect; client is cleared even
            // when closing throws.
            finishTranslate();
            if (client != null) {
                client.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client = null;
        }
    }

    /**
     * Any failure while sending, such as a connection dropped mid-stream, is swallowed and the
     * remaining frames are not sent.
     */
    public void sendAudio(byte[] audio) {
        try {

            if (client != null) {
                     if(!isConnected())return;
                    byte[][] frames = splitIntoFrames(audio);
                    for (byte[] frame: frames) {
                        // 处理每个帧数据
                        client.send(frame);
                        Thread.sleep(0);
                    }

            }
        } catch (Exception e) {}

    }

    public void sendPcm(short[] shorts) {

        // Converts the 16-bit samples to bytes with the recorder library's utility before framing.
        sendAudio(tech.oom.idealrecorder.utils.BytesTransUtil.getInstance().Shorts2Bytes(shorts));
    }

    public boolean isConnected(){
      return  client!=null && client.isOpen();
    }
    /**
     * Receives the server outcomes from onMessage and connection failures from startTranslate,
     * sendStartFrame and onClose.
     */
    public interface Listener {
        void onConnected();

        void onError3(String error);
        void onWarning(String warning);
        void onResult( WebSocketInfo data, String UtteranceId);
    }

    public void onStatus(String status, String error){

    }

}
