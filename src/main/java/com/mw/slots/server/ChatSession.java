/*
 * Holds a session's chat history as two message lists, one per player, plus paging flags.
 * parseSession fills the lists from a JSON session. The list setters replace the contents of the
 * existing lists instead of swapping in new list objects, so references obtained from the getters
 * stay valid.
 */
package com.mw.slots.server;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSession {

	private String sessionId;

	private boolean allMessages;

	private ArrayList<ChatMessage> messagesOfPlayerA = new ArrayList<ChatMessage>();
	private ArrayList<ChatMessage> messagesOfPlayerB = new ArrayList<ChatMessage>();

	private int beginMessageIndex;

	/**
	 * pSession must contain a "chat" object, and every message must have "tse" and "msg", or a
	 * JSONException propagates. Player A's messages get left = !pIAmA and player B's get right =
	 * !pIAmA, so the two lists always land on opposite sides. For example, with pIAmA true, A's
	 * lines go right and B's go left. The session id is not set here.
	 */
	public static ChatSession parseSession(final JSONObject pSession, final boolean pIAmA)
			throws JSONException {
		boolean me = !pIAmA;
		ChatSession session = new ChatSession();

		JSONObject jsonObject = pSession.getJSONObject("chat");
		if (jsonObject.has("p1msgs")) {
			JSONArray msgs1 = jsonObject.getJSONArray("p1msgs");

			for (int i = 0; i < msgs1.length(); i++) {
				JSONObject message = msgs1.getJSONObject(i);
				long tse = message.getLong("tse");
				String msg = message.getString("msg");
				ChatMessage cm = new ChatMessage();
				cm.setTimeStamp(tse);
				cm.setMessage(msg);
				cm.setLeft(me);
				session.getMessagesOfPlayerA().add(cm);
			}

		}

		if (jsonObject.has("p2msgs")) {
			JSONArray msgs2 = jsonObject.getJSONArray("p2msgs");

			for (int i = 0; i < msgs2.length(); i++) {
				JSONObject message = msgs2.getJSONObject(i);
				long tse = message.getLong("tse");
				String msg = message.getString("msg");
				ChatMessage cm = new ChatMessage();
				cm.setTimeStamp(tse);
				cm.setMessage(msg);
				cm.setRight(me);
				session.getMessagesOfPlayerB().add(cm);
			}

		}

		return session;
	}

	/**
	 * Encodes the flag as 0 when all messages are present and 1 otherwise.
	 */
	public int getAllMessagesCode() {
		return allMessages ? 0 : 1;
	}

	public int getBeginMessageIndex() {
		return beginMessageIndex;
	}

	public ArrayList<ChatMessage> getMessagesOfPlayerA() {
		return messagesOfPlayerA;
	}

	public ArrayList<ChatMessage> getMessagesOfPlayerB() {
		return messagesOfPlayerB;
	}

	public String getSessionId() {
		return sessionId;
	}

	public boolean isHasAllMessages() {
		return allMessages;
	}

	public void setAllMessages(boolean pHasAllMessages) {
		this.allMessages = pHasAllMessages;
	}

	public void setBeginMessageIndex(int pMessageIndex) {
		this.beginMessageIndex = pMessageIndex;
	}

	public void setMessagesOfPlayerA(ArrayList<ChatMessage> pMessagesOfPlayerA) {
		// A null argument leaves the list empty.
		messagesOfPlayerA.clear();
		if (pMessagesOfPlayerA != null) {
			messagesOfPlayerA.addAll(pMessagesOfPlayerA);
		}
	}

	public void setMessagesOfPlayerB(ArrayList<ChatMessage> pMessagesOfPlayerB) {
		messagesOfPlayerB.clear();
		if (pMessagesOfPlayerB != null) {
			messagesOfPlayerB.addAll(pMessagesOfPlayerB);
		}
	}

	public void setSessionId(String pSessionId) {
		this.sessionId = pSessionId;
	}

}
