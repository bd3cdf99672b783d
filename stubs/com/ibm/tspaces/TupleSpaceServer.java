// A small stand-in for the tuple-space server that the game uses, written for this project.
package com.ibm.tspaces;

import java.io.*;
import java.net.*;
import java.util.*;

/**
 * Keeps named spaces in memory, each an ordered map from id to tuple, and the event
 * registrations of the connected clients. A connection is identified by its output stream.
 */
public class TupleSpaceServer {
	private final Map<String, Map<TupleID, Tuple>> spaces = new HashMap<>();
	private final List<Registration> registrations = new ArrayList<>();
	private long nextId;

	private record Registration(ObjectOutputStream owner, int seq, String space, Tuple template,
			String eventName) {
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8200;
		new TupleSpaceServer().serve(port);
	}

	private void serve(int port) {
		try (ServerSocket server = new ServerSocket(port)) {
			System.out.println("Tuple space server listening on port " + port);
			while (true) {
				Socket socket = server.accept();
				Thread t = new Thread(() -> connection(socket), "tuple-space-connection");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void connection(Socket socket) {
		ObjectOutputStream out = null;
		try (socket) {
			out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			while (true) {
				Object[] m = (Object[]) in.readObject();
				Object result = null;
				String error = null;
				try {
					result = handle(out, m);
				} catch (Exception e) {
					error = e instanceof TupleSpaceException ? e.getMessage() : e.toString();
				}
				send(out, new Object[] { "R", m[0], result, error });
			}
		} catch (Exception e) {
			// connection closed
		} finally {
			ObjectOutputStream owner = out;
			synchronized (this) {
				registrations.removeIf(r -> r.owner() == owner);
			}
		}
	}

	/** Requests are {requestId, op, args...}; most ops take the space name as first argument. */
	private synchronized Object handle(ObjectOutputStream out, Object[] m) throws TupleSpaceException {
		String op = (String) m[1];
		if (op.equals("ping")) {
			return true;
		} else if (op.equals("exists")) {
			return spaces.containsKey(m[2]);
		} else if (op.equals("dereg")) {
			registrations.removeIf(r -> r.owner() == out && r.seq() == (Integer) m[2]);
			return null;
		}
		String name = (String) m[2];
		Map<TupleID, Tuple> space = spaces.computeIfAbsent(name, k -> new LinkedHashMap<>());
		switch (op) {
		case "join":
			return null;
		case "read":
		case "take":
			for (Iterator<Tuple> it = space.values().iterator(); it.hasNext();) {
				Tuple t = it.next();
				if (((Tuple) m[3]).matches(t)) {
					if (op.equals("take")) {
						it.remove();
					}
					return t;
				}
			}
			return null;
		case "write":
			Tuple written = (Tuple) m[3];
			written.id = new TupleID(++nextId);
			space.put(written.id, written);
			fire(name, written);
			return written.id;
		case "update":
			TupleID id = (TupleID) m[3];
			if (!space.containsKey(id)) {
				throw new TupleSpaceException("no tuple with that id in space " + name);
			}
			Tuple updated = (Tuple) m[4];
			updated.id = id;
			space.put(id, updated);
			fire(name, updated);
			return id;
		case "reg":
			registrations.add(new Registration(out, (Integer) m[3], name, (Tuple) m[4], (String) m[5]));
			return null;
		default:
			throw new TupleSpaceException("unknown operation " + op);
		}
	}

	private void fire(String space, Tuple t) {
		for (Registration r : registrations) {
			if (r.space().equals(space) && r.template().matches(t)) {
				send(r.owner(), new Object[] { "E", r.seq(), r.eventName(), space, t });
			}
		}
	}

	private static void send(ObjectOutputStream out, Object[] m) {
		try {
			synchronized (out) {
				out.writeObject(m);
				out.reset();
				out.flush();
			}
		} catch (IOException e) {
			// the connection's own thread notices the failure
		}
	}
}
