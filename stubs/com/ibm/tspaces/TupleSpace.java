// A small stand-in for the tuple-space client that the game uses, written for this project.
package com.ibm.tspaces;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named space on a server. All spaces of one server share a single link (TCP connection) per
 * process; messages are Object[] arrays sent with Java serialization.
 */
public class TupleSpace {
	private static final int DEFAULT_PORT = 8200;
	private static final int ANSWER_WAIT = 60;
	private static final Map<String, Link> links = new HashMap<>();
	private static final Map<String, Integer> lastPorts = new ConcurrentHashMap<>();
	private static volatile int waitSeconds = 5;

	private final String name;
	private final String host;
	private final int port;

	public TupleSpace(String name, String host, int port) throws TupleSpaceException {
		this.name = name;
		this.host = host;
		this.port = port;
		link(host, port).request(ANSWER_WAIT, "join", name);
	}

	public static boolean exists(String name, String host) throws TupleSpaceException {
		int port = lastPorts.getOrDefault(host, DEFAULT_PORT);
		return (Boolean) link(host, port).request(ANSWER_WAIT, "exists", name);
	}

	public static boolean isActive(String hostColonPort) throws TupleSpaceException {
		String host;
		int port;
		try {
			int i = hostColonPort.lastIndexOf(':');
			host = hostColonPort.substring(0, i);
			port = Integer.parseInt(hostColonPort.substring(i + 1));
		} catch (RuntimeException e) {
			throw new TupleSpaceException("bad server address: " + hostColonPort);
		}
		try {
			return Boolean.TRUE.equals(link(host, port).request(waitSeconds, "ping"));
		} catch (TupleSpaceException e) {
			return false;
		}
	}

	public static void setConnectionWaitTime(int seconds) {
		waitSeconds = Math.max(1, seconds);
	}

	public Tuple read(Tuple template) throws TupleSpaceException {
		return (Tuple) link(host, port).request(ANSWER_WAIT, "read", name, template);
	}

	public Tuple take(Tuple template) throws TupleSpaceException {
		return (Tuple) link(host, port).request(ANSWER_WAIT, "take", name, template);
	}

	public TupleID write(Tuple t) throws TupleSpaceException {
		return (TupleID) link(host, port).request(ANSWER_WAIT, "write", name, t);
	}

	public TupleID update(TupleID id, Tuple t) throws TupleSpaceException {
		return (TupleID) link(host, port).request(ANSWER_WAIT, "update", name, id, t);
	}

	public int eventRegister(String eventName, Tuple template, Callback callback, boolean newThread)
			throws TupleSpaceException {
		Link link = link(host, port);
		// The number is chosen here, so the callback is known before any event can arrive.
		int seq = link.nextSeq.incrementAndGet();
		link.callbacks.put(seq, callback);
		try {
			link.request(ANSWER_WAIT, "reg", name, seq, template, eventName);
		} catch (TupleSpaceException e) {
			link.callbacks.remove(seq);
			throw e;
		}
		return seq;
	}

	public void eventDeRegister(int seqNum) throws TupleSpaceException {
		Link link = link(host, port);
		if (link.callbacks.remove(seqNum) != null) {
			link.request(ANSWER_WAIT, "dereg", seqNum);
		}
	}

	private static Link link(String host, int port) throws TupleSpaceException {
		synchronized (links) {
			Link link = links.get(host + ":" + port);
			if (link == null || link.closed) {
				link = new Link(host, port);
				links.put(host + ":" + port, link);
			}
			lastPorts.put(host, port);
			return link;
		}
	}

	/** One connection to a server, with a reader thread that hands out replies and events. */
	private static final class Link {
		final Map<Integer, Callback> callbacks = new ConcurrentHashMap<>();
		final AtomicInteger nextSeq = new AtomicInteger();
		volatile boolean closed;
		private final Socket socket = new Socket();
		private final ObjectOutputStream out;
		private final ObjectInputStream in;
		private final Map<Integer, CompletableFuture<Object>> pending = new ConcurrentHashMap<>();
		private final AtomicInteger nextRequest = new AtomicInteger();
		private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "tuple-space-events");
			t.setDaemon(true);
			return t;
		});

		Link(String host, int port) throws TupleSpaceException {
			try {
				socket.connect(new InetSocketAddress(host, port), waitSeconds * 1000);
				socket.setSoTimeout(waitSeconds * 1000);
				out = new ObjectOutputStream(socket.getOutputStream());
				out.flush();
				in = new ObjectInputStream(socket.getInputStream());
				socket.setSoTimeout(0);
			} catch (IOException | RuntimeException e) {
				close();
				throw new TupleSpaceException("cannot reach tuple space server at " + host + ":" + port
						+ ": " + e);
			}
			Thread reader = new Thread(this::readLoop, "tuple-space-reader");
			reader.setDaemon(true);
			reader.start();
		}

		Object request(int wait, String op, Object... args) throws TupleSpaceException {
			int id = nextRequest.incrementAndGet();
			CompletableFuture<Object> answer = new CompletableFuture<>();
			pending.put(id, answer);
			Object[] m = new Object[args.length + 2];
			m[0] = id;
			m[1] = op;
			System.arraycopy(args, 0, m, 2, args.length);
			try {
				if (closed) {
					throw new IOException("connection closed");
				}
				synchronized (out) {
					out.writeObject(m);
					out.reset();
					out.flush();
				}
				return answer.get(wait, TimeUnit.SECONDS);
			} catch (ExecutionException e) {
				throw (TupleSpaceException) e.getCause();
			} catch (TimeoutException e) {
				throw new TupleSpaceException("no answer from tuple space server");
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new TupleSpaceException("interrupted while waiting for tuple space server");
			} catch (IOException e) {
				close();
				throw new TupleSpaceException("tuple space request failed: " + e);
			} finally {
				pending.remove(id);
			}
		}

		private void readLoop() {
			try {
				while (true) {
					Object[] m = (Object[]) in.readObject();
					if ("E".equals(m[0])) {
						// Event: {"E", seqNum, eventName, spaceName, tuple}
						events.execute(() -> fire(m));
					} else {
						// Reply: {"R", requestId, result, error}
						CompletableFuture<Object> answer = pending.remove(m[1]);
						if (answer != null && m[3] != null) {
							answer.completeExceptionally(new TupleSpaceException((String) m[3]));
						} else if (answer != null) {
							answer.complete(m[2]);
						}
					}
				}
			} catch (Exception e) {
				close();
			}
		}

		private void fire(Object[] m) {
			Callback callback = callbacks.get(m[1]);
			if (callback == null) {
				return;
			}
			try {
				// isException is always false here, so a callback never sees an error event in
				// this stub, whereas the TSpaces client uses that flag to report one.
				callback.call((String) m[2], (String) m[3], (Integer) m[1], (SuperTuple) m[4], false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void close() {
			closed = true;
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			events.shutdown();
			for (CompletableFuture<Object> answer : pending.values()) {
				answer.completeExceptionally(new TupleSpaceException("connection to tuple space server lost"));
			}
		}
	}
}
