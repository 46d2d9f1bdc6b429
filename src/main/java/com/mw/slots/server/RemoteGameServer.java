/*
 * Connects the game to a remote server through a SimpleClient and exchanges gzip-compressed UTF-8
 * text with it. An outgoing request is built from an opcode, the "@@@" separator and a JSON
 * payload stamped with a fresh packet id, then compressed by encodeString and sent. An incoming
 * message goes through decodeString, ServerMessage.parseMessage and parseStatus before
 * receivedMessage routes it by opcode to the GameServerListener. connect must run first, because
 * sendRequest returns without sending while there is no client or it is not connected. The
 * listener held in callback is shared with the inner SimpleCallbacks and pushed to the latest
 * GameChannelListener.
 */
package com.mw.slots.server;

import com.mw.commonutils.MWActivity;
import com.mw.slots.utils.SequenceIdGenerator;
import com.mw.slotsroyale.GameApplication;
import com.sun.sgs.client.ClientChannel;
import com.sun.sgs.client.ClientChannelListener;
import com.sun.sgs.client.simple.SimpleClient;
import com.sun.sgs.client.simple.SimpleClientListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.PasswordAuthentication;
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteGameServer extends GameServer {

    /**
     * Keys of the Properties that connect hands to SimpleClient.login.
     */
    public static final String HOST_PROPERTY = "host";
    public static final String PORT_PROPERTY = "port";
    public static final String OPCODE_PROPERTY = "op";
    
    /**
     * Fallbacks used by getRdsServerHost and getRdsServerPort when the user's server info cannot
     * be read; the port is a string because it goes into Properties beside the host.
     */
    public static final String DEFAULT_HOST = "192.168.2.54";
    public static final String DEFAULT_PORT = "1144";
    
    /**
     * Opcodes placed before "@@@" in requests and matched without regard to case against the "op"
     * field of responses in receivedMessage.
     */
    public static final String OPCODE_GAMESTATE = "OP_GAME_STATE";
    public static final String OPCODE_SENDCHAT = "OP_SEND_CHAT";
    public static final String OPCODE_GETCHAT = "OP_GET_CHAT";

    private SimpleClient simpleClient;
    private SimpleCallbacks simpleCallbacks;
    /**
     * Listener of the most recently joined channel; each joinedChannel call replaces it, and
     * setCallback keeps it in step with callback.
     */
    public GameChannelListener latestChannelListener = null;
    
    /**
     * Receives connection events, raw traffic and parsed chat replies; while it is null, events
     * are dropped.
     */
    private GameServerListener callback;
    
    public static final String MESSAGE_CHARSET = "UTF-8";
    
    /**
     * Guards the creation, teardown and connection checks of simpleClient in connect, disconnect
     * and isConnected.
     */
    private Object synchLock = new Object();
    
    protected RemoteGameServer() {

    }

    /**
     * Inflates a gzip-compressed UTF-8 message. A corrupt stream leaves the
     * result null; an unreadable buffer gives an empty string.
     */
    protected static String decodeString(ByteBuffer buf) {
        try {
            // Copies all remaining bytes, which moves the buffer's position to its limit.
            byte[] compressed = new byte[buf.remaining()];
            buf.get(compressed);
            String str = null;
            InputStream inputStream = null;
            GZIPInputStream gzipInputStream = null;
            ByteArrayOutputStream outputStream = null;
            try {
                inputStream = new ByteArrayInputStream(compressed);
                gzipInputStream = new GZIPInputStream(inputStream);
                outputStream = new ByteArrayOutputStream();
                // Inflates in 6000-byte chunks until read returns -1; the chunk size bounds each
                // read, not the message length.
                byte[] chunk = new byte[6000];
                try {
                    while (true) {
                        int read = gzipInputStream.read(chunk, 0, chunk.length);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(chunk, 0, read);
                    }
                    // Decoding after the whole stream is inflated keeps a multi-byte UTF-8
                    // character that spans two chunks intact.
                    str = new String(outputStream.toByteArray(), MESSAGE_CHARSET);
                }
                catch (ZipException zipException) {
                    zipException.printStackTrace();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                // Each close is tried on its own, so a stream left null by an earlier failure does
                // not keep the others from closing.
                try {
                    inputStream.close();
                }
                catch (Exception e) { }
                try {
                    gzipInputStream.close();
                }
                catch (Exception e) { }
                try {
                    outputStream.close();
                }
                catch (Exception e) { }
            }
            return str;
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Gzip-compresses the UTF-8 bytes of the text into a new buffer positioned at zero; on failure
     * it returns an empty buffer instead of throwing.
     */
    protected static ByteBuffer encodeString(String s) {
        ByteArrayOutputStream outputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            // the server does not accept empty messages
            String text = (s == null || s.length() == 0) ? " " : s;
            outputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(outputStream);
            gzipOutputStream.write(text.getBytes(MESSAGE_CHARSET));
            // close must run before toByteArray, because only finishing the stream writes the gzip
            // trailer.
            gzipOutputStream.flush();
            gzipOutputStream.close();
            return ByteBuffer.wrap(outputStream.toByteArray());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                try {
                    outputStream.close();
                }
                catch (Exception e) { }
                gzipOutputStream.close();
            }
            catch (Exception e) { }
        }
        // Reached only after an exception, since the try block returns on success.
        return ByteBuffer.wrap(new byte[0]);
    }

    /**
     * Builds a new SimpleClient on every call, so the isConnected check runs on that fresh client;
     * login only starts the connection, and the outcome arrives later through loggedIn or
     * loginFailed. Any failure, checked or not, is wrapped in GameServerException.
     */
    public void connect() throws GameServerException {
        try {
            synchronized (this.synchLock) {
                this.simpleCallbacks = new SimpleCallbacks();
                this.simpleClient = new SimpleClient(this.simpleCallbacks);
                
                if (!this.simpleClient.isConnected()) {
                    Properties props = new Properties();
                    // Host and port come from the user's server info when it can be read, else
                    // from the defaults.
                    props.put(HOST_PROPERTY,  getRdsServerHost());
                    props.put(PORT_PROPERTY, getRdsServerPort());
                    this.simpleClient.login(props);
                }
            }
        }
        catch (IOException e) {
            throw new GameServerException(e);
        }
        catch (Exception e) {
            throw new GameServerException(e);
        }
    }

    /**
     * Returns at once if connect never ran or disconnect already did. The channel listener's
     * callback is cleared first, and the empty catch ignores a channel listener that was never
     * created. Clearing simpleClient afterwards makes isConnected return false and makes
     * sendRequest do nothing until connect runs again.
     */
    public void disconnect() throws GameServerException {
        try {
            synchronized (this.synchLock) {
            	
                if (this.simpleClient == null) {
                    return;
                }
                
                try
                {
                    this.latestChannelListener.setCallback(null);
                }
                catch(Exception exception) { }
                
                if (this.simpleClient.isConnected()) {
                    this.simpleClient.logout(false);
                }
                
                this.simpleClient = null;
                this.simpleCallbacks = null;
            }
        }
        catch (Exception e) {
            throw new GameServerException(e);
        }
    }    
    
    public GameServerListener getCallback() {
        return callback;
    }

    /**
     * Any exception along the chain, such as a null user or null server info, falls back to
     * DEFAULT_HOST; getRdsServerPort works the same way with DEFAULT_PORT.
     */
    protected String getRdsServerHost() {
        try {
            return GameApplication.getInstance().getGameData().getUser().getRdsServerInfo().getHost();
        }
        catch (Exception e) {
            return DEFAULT_HOST;
        }
    }

    protected String getRdsServerPort() {
        try {
            return GameApplication.getInstance().getGameData().getUser().getRdsServerInfo().getPort();
        }
        catch (Exception e) {
            return DEFAULT_PORT;
        }
    }
    
    public boolean isConnected() {
        synchronized (this.synchLock) {
            if (this.simpleClient == null) {
                return false;
            }
            return this.simpleClient.isConnected();
        }
    }

    /**
     * Accepts only a status of exactly 0; any other value, or a missing "status" field, raises
     * JSONException, which receivedMessage reports through errorOccured.
     */
    protected void parseStatus(JSONObject payload) throws JSONException {
        int status = payload.getInt("status");
        if(status != 0) throw new JSONException("Server response status in non negative.");
    }

    /**
     * The reply comes later, through chatSessionReceived, once receivedMessage sees OP_GET_CHAT.
     * While not connected, nothing is sent and no error is raised.
     */
    public void receiveChatSession(ChatSession chatSession) throws GameServerException {
        try {
            JSONObject requestPayload = new JSONObject();
            requestPayload.put("session", chatSession.getSessionId());
            requestPayload.put("all", chatSession.getAllMessagesCode());
            requestPayload.put("lastMsgNum", chatSession.getBeginMessageIndex());
            sendRequest(OPCODE_GETCHAT, requestPayload);
        }
        catch (JSONException e) {
            throw new GameServerException(e);
        }
        catch (Exception e) {
            throw new GameServerException(e);
        }
    }

    /**
     * The server's answer reaches chatMessageSent through receivedMessage; nothing is sent while
     * not connected.
     */
    public void sendChatMessage(ChatMessage chatMessage) throws GameServerException {
        try {
            JSONObject requestPayload = new JSONObject();
            requestPayload.put("session", chatMessage.getSessionId());
            requestPayload.put("msg", chatMessage.getMessage());
            sendRequest(OPCODE_SENDCHAT, requestPayload);
        }
        catch (JSONException e) {
            throw new GameServerException(e);
        }
        catch (Exception e) {
            throw new GameServerException(e);
        }
    }
    
    /**
     * For example, OP_SEND_CHAT with payload {"session":5} becomes OP_SEND_CHAT@@@ followed by
     * that JSON with an added packetid. This text is passed to callback.rawRequest before
     * compression.
     */
    public void sendRequest(String opCode, JSONObject requestPayload) throws GameServerException {
        try {

            if (simpleClient == null) {
                return;
            }

            if (!simpleClient.isConnected()) {
                return;
            }            

            // Writes into the caller's JSONObject itself, so sending the same object again
            // replaces its packetid.
            requestPayload.put("packetid", SequenceIdGenerator.generateNextId());
            
            // Requests carry the opcode before "@@@", while responses carry it in the JSON "op"
            // field read by ServerMessage.parseMessage.
            String strReqPayload = opCode+"@@@"+requestPayload.toString();
            
            System.out.println("requestPayload : "+strReqPayload);
            
            if (callback != null) {
                callback.rawRequest(strReqPayload);
            }
            
            ByteBuffer requestBuffer = encodeString(strReqPayload);
            simpleClient.send(requestBuffer);
        }
        catch (UnsupportedEncodingException e) {
            throw new GameServerException(e);
        }
        catch (IOException e) {
            throw new GameServerException(e);
        }
        catch (Exception e) {
            throw new GameServerException(e);
        }
    }
    
    /**
     * Also updates the current channel listener, so a callback set after a channel was joined
     * still gets its events; channels joined later receive it in joinedChannel.
     */
    public void setCallback(GameServerListener callback) {
        this.callback = callback;
        if (latestChannelListener != null) {
            latestChannelListener.setCallback(callback);
        }
    }

    // ========================================================
    // SimpleClientListener callbacks
    // ========================================================
    
    private class SimpleCallbacks implements SimpleClientListener {
        /**
         * {@inheritDoc}
         */
        public void disconnected(boolean graceful, String reason) {
            // Connection events are dropped while no callback is set.
            if (callback != null) {
            	System.out.println("errorPayload : "+reason);

                callback.disconnected(reason);
            }
        }

        /**
         * {@inheritDoc}
         */
        public PasswordAuthentication getPasswordAuthentication() {
        	// Increments the shared connection counter before building the user name from the
        	// getRdsId value and that counter, so successive logins use different names.
        	MWActivity.lastConnectionId++;
            String userName = GameApplication.getInstance().getGameData().getUser().getRdsId() + MWActivity.lastConnectionId;
            return new PasswordAuthentication(userName, "guest".toCharArray());
        }

        public ClientChannelListener joinedChannel(ClientChannel channel) {
        	System.out.println("joied "+channel.getName());
            // The new listener starts with the callback current at join time; only this newest
            // listener is reached by setCallback and disconnect.
            latestChannelListener = new GameChannelListener(channel, callback);
            return latestChannelListener;
        }

        /**
         * {@inheritDoc}
         */
        public void loggedIn() {
            // loggedIn and reconnected both report connected.
            if (callback != null) {
                callback.connected();
            }
        }

        /**
         * {@inheritDoc}
         */
        public void loginFailed(String reason) {
            if (callback != null) {
            	System.out.println("errorPayload : "+reason);
                callback.connectionFailed(reason);
            }
        }

        /**
         * {@inheritDoc}
         */
        public void receivedMessage(ByteBuffer message) {
            try {
                // A corrupt body decodes to null and an unreadable buffer to an empty string;
                // parseMessage rejects both, and the rejection reaches errorOccured.
                String responsePayload = decodeString(message);
                System.out.println("responsePayload : "+responsePayload);
                ServerMessage serverMessage = ServerMessage.parseMessage(responsePayload);
                // Without a callback the message is parsed, but its status and opcode are not
                // checked.
                if (callback != null) {
                    callback.rawResponse(responsePayload);
                    // A nonzero status ends routing here and is reported as an error, after
                    // rawResponse has already run.
                    parseStatus(serverMessage.getPayload());
                    // Game-state replies go to the callback only as the raw response.
                    if (OPCODE_GAMESTATE.equalsIgnoreCase(serverMessage.getOpCode())) {
                        return;
                    }
                    
                    // Opcodes other than these three also reach the callback only through
                    // rawResponse.
                    if (OPCODE_SENDCHAT.equalsIgnoreCase(serverMessage.getOpCode())) {
                        callback.chatMessageSent(serverMessage.getPayload());
                    }
                    
                    if (OPCODE_GETCHAT.equalsIgnoreCase(serverMessage.getOpCode())) {
                        callback.chatSessionReceived(serverMessage.getPayload());
                    }
                }
            }
            catch (ServerMessageException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.errorOccured(e);
                }
            }
            catch (Exception e) {
            		e.printStackTrace();
                if (callback != null) {
                    callback.errorOccured(e);
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        public void reconnected() {
            if (callback != null) {
                callback.connected();
            }
        }

        /**
         * {@inheritDoc}
         */
        public void reconnecting() {
            // A lost connection is reported as a disconnect with a fixed reason; reconnected later
            // reports connected again.
            if (callback != null) {
                callback.disconnected("connection lost. reconnecting...");
            }
        }
    }
}
