// Stands in for the UCAS push channel of the IM backend: one TCP peer that takes the client's
// connection, keeps the frames it writes (4-byte length, then the message; empty = heartbeat) and
// pushes message heads and signals to it. Own code on JDK sockets; test source path only.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class UcasStandIn {
    private final ServerSocket server;
    private volatile Socket client;
    /** The non-empty frames the client sent, in order. */
    public final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

    public UcasStandIn() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serve, "ucas-standin");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() { return server.getLocalPort(); }

    private void serve() {
        try {
            client = server.accept();
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                if (frame.length > 0) received.add(frame);
            }
        } catch (IOException e) {
            // closed
        }
    }

    /** Waits for the client's connection, at most the given seconds. */
    public boolean awaitClient(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && client == null; i++) Thread.sleep(50);
        return client != null;
    }

    /** Pushes a message head (Thrift binary: i32 seq as field 3, i16 app id as field 4). */
    public synchronized void pushHead(short appId, int seq) throws IOException {
        DataOutputStream out = new DataOutputStream(client.getOutputStream());
        out.writeInt(13);
        out.writeByte(8); out.writeShort(3); out.writeInt(seq);
        out.writeByte(6); out.writeShort(4); out.writeShort(appId);
        out.writeByte(0);
        out.flush();
    }

    /** Pushes a signal as the server does: a head (seq) and a body whose string field 3 is the signal's JSON. */
    public synchronized void pushSignal(int seq, String json) throws IOException {
        byte[] text = json.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(client.getOutputStream());
        out.writeInt(16 + text.length);
        out.writeByte(8); out.writeShort(3); out.writeInt(seq);
        out.writeByte(0);
        out.writeByte(11); out.writeShort(3); out.writeInt(text.length); out.write(text);
        out.writeByte(0);
        out.flush();
    }

    public byte[] nextFrame(int seconds) throws InterruptedException { return received.poll(seconds, TimeUnit.SECONDS); }

    public void stop() throws IOException {
        if (client != null) client.close();
        server.close();
    }
}
