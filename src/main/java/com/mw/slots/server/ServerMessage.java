/*
 * Holds one server message as an opcode plus a JSON payload and converts between that pair and
 * text. parseMessage expects a whole JSON string, reads the opcode from its "op" field and keeps
 * the full object as the payload. buildMessage writes the opcode, "@@@" and the payload
 * pretty-printed with an indent of 4, a different layout from the one parseMessage reads. Both
 * wrap any failure in ServerMessageException.
 */
package com.mw.slots.server;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerMessage {

    private static final String DELIMITER = "@@@";
    
    public static String buildMessage(ServerMessage message) throws ServerMessageException {
        try {
            StringBuffer messageBuilder = new StringBuffer();
            String opCode = message.getOpCode();
            String payload = message.getPayload().toString(4);
            messageBuilder.append(opCode).append(DELIMITER).append(payload);
            return messageBuilder.toString(); 
        }
        catch (JSONException e) {
            throw new ServerMessageException(e);
        }
        catch (Exception e) {
            throw new ServerMessageException(e);
        }
    }
    
    public static ServerMessage parseMessage(String rawPayloadString) throws ServerMessageException {
        try {
            ServerMessage message = new ServerMessage();
            JSONObject payload = new JSONObject(rawPayloadString);
            // A missing "op" field raises JSONException, which is wrapped like any other failure.
            message.setOpCode(payload.getString("op"));
            message.setPayload(payload);
            return message;
        }
        catch (JSONException e) {
            throw new ServerMessageException(e);
        }
        catch (Exception e) {
            throw new ServerMessageException(e);
        } 
    }
    
    private String opCode;
    
    private JSONObject payload;

    public String getOpCode() {
        return opCode;
    }

    public JSONObject getPayload() {
        return payload;
    }
    
    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }
    
    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }
}
