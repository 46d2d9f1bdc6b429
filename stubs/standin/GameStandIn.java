// Stands in for the game's RedDwarf tournament server (SimpleSgsProtocol version 5), on 127.0.0.1 only.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Players that send JOIN with the same BET and TIME share a room until its countdown ends: the
 * room's channel gets a WAIT state every second with the time left (OP_TL), then GO. From then on
 * each player's OP_MOVE_CLIENT score is passed on to the room as the same state.
 */
public class GameStandIn
{
	public static final int PORT = 1144;
	static final int COUNTDOWN = 5000;
	static final List<Room> rooms = new ArrayList<Room>();
	static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "standin-game-timer");
		t.setDaemon(true);
		return t;
	});
	static int nextRoomId = 1;

	static void start() throws IOException
	{
		final ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		StandIns.daemon("standin-game", () -> {
			while (true)
			{
				try
				{
					final Session s = new Session(server.accept());
					StandIns.daemon("standin-game-session", s::run);
				}
				catch (IOException e)
				{
					return;
				}
			}
		});
	}

	/** Players online in rooms with this bet and time, for the room list. */
	static int playersOnline(int bet, int time)
	{
		int n = 0;
		synchronized (rooms)
		{
			for (Room r : rooms)
				if (r.bet == bet && r.time == time)
					n += r.sessions.size();
		}
		return n;
	}

	static class Room
	{
		final int id = nextRoomId++;
		final int bet, time;
		final String name;
		final List<Session> sessions = new ArrayList<Session>();
		final JSONObject players = new JSONObject();
		final JSONArray playing = new JSONArray();
		int timeLeft = COUNTDOWN;
		boolean go;

		Room(int bet, int time)
		{
			this.bet = bet;
			this.time = time;
			name = "slots_" + bet + "_" + time + "_" + id;
		}

		byte[] idBytes()
		{
			return BigInteger.valueOf(id).toByteArray();
		}

		/** Counts down by one second; called under the rooms lock. */
		void tick()
		{
			timeLeft -= 1000;
			go = timeLeft <= 0;
			broadcast();
			if (!go)
				timer.schedule(() -> {
					synchronized (rooms)
					{
						tick();
					}
				}, 1, TimeUnit.SECONDS);
		}

		void broadcast()
		{
			try
			{
				JSONObject state = new JSONObject().put("OP_LAST_MOVE", new JSONObject()
						.put("OP_ACTION", go ? "GO" : "WAIT")
						.put("OP_GAME_STATE_DATA", new JSONObject().put("slots",
								new JSONObject().put("OP_TL", Math.max(timeLeft, 0)).put("players", players))))
						.put("OP_PLAYING", playing);
				// the client splits on every '@', so none may be left in the text
				byte[] payload = gzip("X@@@" + state.toString().replace("@", "\\u0040"));
				byte[] id = idBytes();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(body);
				out.writeShort(id.length);
				out.write(id);
				out.write(payload);
				for (Session s : sessions)
					s.send(0x52, body.toByteArray());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/** Drops a player who leaves during the countdown; after GO the player's last score stays. */
		void leave(Session s)
		{
			sessions.remove(s);
			if (!go)
			{
				players.remove(s.name);
				for (int i = 0; i < playing.length(); i++)
					if (s.name.equals(playing.opt(i)))
						playing.remove(i);
			}
			if (sessions.isEmpty())
				rooms.remove(this);
			else if (go)
				broadcast();
		}
	}

	static class Session
	{
		final Socket socket;
		DataOutputStream out;
		String name;
		Room room;

		Session(Socket socket)
		{
			this.socket = socket;
		}

		synchronized void send(int op, byte[] body) throws IOException
		{
			out.writeShort(body.length + 1);
			out.writeByte(op);
			out.write(body);
			out.flush();
		}

		void run()
		{
			try
			{
				DataInputStream in = new DataInputStream(socket.getInputStream());
				out = new DataOutputStream(socket.getOutputStream());
				while (true)
				{
					byte[] frame = new byte[in.readUnsignedShort()];
					in.readFully(frame);
					DataInputStream msg = new DataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1));
					int op = frame[0] & 0xff;
					if (op == 0x10)
						login(msg);
					else if (op == 0x30 && name != null)
						sessionMessage(gunzip(msg.readAllBytes()));
					else if (op == 0x52 && name != null)
					{
						// The channel id sent with a channel message is read and dropped, so the
						// message always goes to this session's own room, whereas RedDwarf
						// delivers it on the channel that id names.
						msg.readFully(new byte[msg.readUnsignedShort()]);
						channelMessage(gunzip(msg.readAllBytes()));
					}
					else if (op == 0x40)
					{
						send(0x41, new byte[0]);
						break;
					}
				}
			}
			catch (Exception e)
			{
				// the client went away
			}
			synchronized (rooms)
			{
				if (room != null)
					room.leave(this);
			}
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
		}

		void login(DataInputStream msg) throws IOException
		{
			int version = msg.readUnsignedByte();
			String user = msg.readUTF();
			String password = msg.readUTF();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			// Only the password "guest" with a non-empty user name logs in; a RedDwarf server
			// leaves that decision to its configured authenticator.
			if (version != 5 || !"guest".equals(password) || user.length() == 0)
			{
				new DataOutputStream(reply).writeUTF(version != 5 ? "protocol version mismatch" : "bad user name or password");
				send(0x12, reply.toByteArray());
				return;
			}
			name = user;
			// the reconnection key: opaque bytes, here the user name and the port of this connection
			new DataOutputStream(reply).writeUTF(user + ":" + socket.getPort());
			send(0x11, reply.toByteArray());
		}

		void sessionMessage(String text) throws Exception
		{
			int at = text.indexOf("@@@");
			if (at < 0 || !"JOIN".equals(text.substring(0, at)) || room != null)
				return;
			JSONObject join = new JSONObject(text.substring(at + 3));
			int bet = join.getInt("BET"), time = join.getInt("TIME");
			synchronized (rooms)
			{
				for (Room r : rooms)
					if (r.bet == bet && r.time == time && !r.go)
						room = r;
				if (room == null)
				{
					room = new Room(bet, time);
					rooms.add(room);
					final Room r = room;
					timer.schedule(() -> {
						synchronized (rooms)
						{
							r.tick();
						}
					}, 1, TimeUnit.SECONDS);
				}
				room.sessions.add(this);
				room.players.put(name, new JSONObject().put("plName", join.optString("NAME", ""))
						.put("SCORE", 0).put("SMILEY", 0).put("imUrl", join.optString("IM", "")));
				room.playing.put(name);
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				new DataOutputStream(body).writeUTF(room.name);
				body.write(room.idBytes());
				send(0x50, body.toByteArray());
				room.broadcast();
			}
		}

		void channelMessage(String text) throws Exception
		{
			int at = text.indexOf("@@@");
			if (at < 0 || !"OP_MOVE_CLIENT".equals(text.substring(0, at)))
				return;
			JSONObject move = new JSONObject(text.substring(at + 3));
			synchronized (rooms)
			{
				if (room == null || !room.go || !move.has("SCORE"))
					return;
				room.players.getJSONObject(name).put("SCORE", move.getLong("SCORE")).put("SMILEY", move.optInt("SMILEY"));
				room.broadcast();
			}
		}
	}

	static byte[] gzip(String text) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(bytes);
		gz.write(text.getBytes("UTF-8"));
		gz.close();
		return bytes.toByteArray();
	}

	static String gunzip(byte[] data) throws IOException
	{
		return new String(new GZIPInputStream(new ByteArrayInputStream(data)).readAllBytes(), "UTF-8");
	}
}
