/*
 * Packs and unpacks the text messages sent over game channels. A message is an op-code string, the
 * "@@@" delimiter and a JSON body, as in "OP_ACK_CLIENT@@@{...}". encodeString gzips the message's
 * UTF-8 bytes into a ByteBuffer for sending, and decodeString inflates a received buffer back to
 * text. The op-code and key constants are shared by the code that writes these messages and the
 * code that reads them.
 */
package com.mw.slots.server;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

public class ChannelUtils {

	// consts
	//
	// serialized op codes
	public final static String KEYVALUEDELIMITER = "@@@";
	public final static String OPPONENT_DELIMITER = ":::";
	public final static String OP_PACKETID = "OP_PACKETID";
	public final static String OP_TOKEN = "OP_TOKEN";
	public final static String OP_USERID = "OP_USERID";
	public final static String OP_TOKEN_NAME = "OP_TOKEN_NAME";
	public final static String OP_ACTION = "OP_ACTION";

	public final static String OP_MOVE_SERVER = "OP_MOVE_SERVER";
	public final static String OP_MOVE_CLIENT = "OP_MOVE_CLIENT";
	public final static String OP_GAME_FINISH = "OP_GAME_FINISH";
	public final static String OP_LAST_MOVE = "OP_LAST_MOVE";
	public final static String OP_GAME_STATE_DATA = "OP_GAME_STATE_DATA";
	public final static String OP_DROP = "OP_DROP";
	public final static String OP_ID = "ID";

	public final static String OP_GAME_FINISH_PATH = "OP_GAME_FINISH_PATH";
	public final static String OP_ACK_CLIENT = "OP_ACK_CLIENT";

	public final static String SLOTS = "slots";

	public final static String OP_PLAYING = "OP_PLAYING";
	public final static String OP_GETSTATS = "GETSTATS";
	public final static String OP_JOIN = "JOIN";
	public final static String OP_CHAT = "OP_CHAT";

	public final static String OP_ACTUAL_MOVE = "OP_ACTUAL_MOVE";

	public final static String OP_LAST_MOVER_ID = "OP_LAST_MOVER_ID";
	public static String OP_LAST_MOVER_NAME = "OP_LAST_MOVER_NAME";
	public static final String OP_TL = "OP_TL";

	public final static String GAME_STATUS_TIED = "GAME_STATUS_TIED";

	protected final static String PLAYER_BIND_PREFIX = "Player.";

	// message serialization charset
	public static final String MESSAGE_CHARSET = "UTF-8";

	/**
	 * Maps even user ids to symbol 0 and all others to 1. A negative odd id leaves remainder -1,
	 * not 0, so -3 also yields 1.
	 */
	public static int getSymbolforID(int user_id) {
		int symbol = 0;

		if (user_id % 2 == 0) {
			symbol = 0;
		} else {
			symbol = 1;
		}

		return symbol;
	}

	/**
	 * Reads all remaining bytes of the buffer, which moves its position to the end. Any
	 * decompression failure, including input that is not gzip, is printed and leaves the result
	 * null. An empty string is returned only when copying out of the buffer fails.
	 */
	protected static String decodeString(ByteBuffer pByteBuffer) {

		String outStr = null;
		GZIPInputStream gzipInputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		ByteArrayInputStream byteArrayInputStream = null;
		try {
			byte[] buffer = new byte[pByteBuffer.remaining()];
			pByteBuffer.get(buffer);
			try {

				byteArrayInputStream = new ByteArrayInputStream(buffer);
				gzipInputStream = new GZIPInputStream(byteArrayInputStream);
				byteArrayOutputStream = new ByteArrayOutputStream();
				int read;
				byte[] bytes = new byte[6000];
				try {
					while ((read = gzipInputStream.read(bytes, 0, bytes.length)) != -1) {
						byteArrayOutputStream.write(bytes, 0, read);
					}
					outStr = new String(byteArrayOutputStream.toByteArray(), MESSAGE_CHARSET);

				} catch (ZipException pE) {

					pE.printStackTrace();
					// just ignore datainput is string
				}
			} catch (Exception pEx) {
				pEx.printStackTrace();
			} finally {
				// Each close has its own try, so a stream left null by an earlier failure, or a
				// close that throws, does not stop the other streams from closing.
				try {
					byteArrayInputStream.close();
				} catch (Exception pE) {
				}
				try {
					gzipInputStream.close();
				} catch (Exception pE) {
				}
				try {
					byteArrayOutputStream.close();
				} catch (Exception pE) {
				}
			}
		} catch (Exception pEx) {
			pEx.printStackTrace();

			return "";
		}
		return outStr;
	}

	protected static ByteBuffer encodeString(final String pString) {
		String compressionCandidate = pString;

		ByteArrayOutputStream bos = null;
		GZIPOutputStream gzip = null;
		try {
			// A null or empty string is replaced by one space, so the gzip body always holds at
			// least one byte.
			if (compressionCandidate == null || compressionCandidate.length() == 0) {
				compressionCandidate = " ";
			}
			bos = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(bos);
			gzip.write(compressionCandidate.getBytes(MESSAGE_CHARSET));
			gzip.flush();
			// Closing finishes the gzip stream and writes its trailer; reading bos before this
			// point would give incomplete gzip data.
			gzip.close();
			byte[] bytes = bos.toByteArray();
			System.out.println(bytes);
			return ByteBuffer.wrap(bytes);
		} catch (Exception pEx) {

			pEx.printStackTrace();

		} finally {
			try {
				bos.close();
			} catch (Exception pE) {
			}
			try {
				gzip.close();
			} catch (Exception pE) {
			}
		}
		// Reached only after an exception, so callers get an empty buffer rather than null.
		return ByteBuffer.wrap(new byte[] {});
	}

}
