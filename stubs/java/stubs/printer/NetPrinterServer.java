// Stand-in for a network receipt/kitchen/label printer (a device this machine lacks): takes print
// jobs on a TCP port, as such printers do on port 9100, and keeps each job's bytes in a file.
package stubs.printer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listens on host:port and saves the bytes of every connection, up to its close, as one job file
 * job-0001.bin, job-0002.bin, ... in the job folder (numbering goes on after the jobs already
 * there). Connections are taken one at a time, like a
 * printer does.
 *
 * <p>Run: {@code java stubs.printer.NetPrinterServer [port [folder]]} (defaults 9100 and
 * ./printer-jobs); it listens on 127.0.0.1.
 */
public class NetPrinterServer {

    private final String host;
    private final int port;
    private final File folder;
    private ServerSocket serverSocket;
    private Thread thread;
    private int jobCount;

    public NetPrinterServer(String host, int port, File folder) {
        this.host = host;
        this.port = port;
        this.folder = folder;
    }

    /**
     * Binds the port and starts taking jobs in a background thread.
     */
    public synchronized void start() throws IOException {
        folder.mkdirs();
        jobCount = getJobs().size();
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "NetPrinterServer-" + port);
        thread.start();
    }

    /**
     * The port bound, useful when started with port 0.
     */
    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Closes the port and waits for the job in progress to be saved.
     */
    public void stop() throws IOException, InterruptedException {
        serverSocket.close();
        thread.join();
    }

    /**
     * The saved job files, oldest first.
     */
    public List<File> getJobs() {
        File[] files = folder.listFiles((dir, name) -> name.startsWith("job-") && name.endsWith(".bin"));
        if (files == null) {
            return new ArrayList<>();
        }
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                saveJob(socket);
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    System.err.println("NetPrinterServer: " + e);
                }
            }
        }
    }

    private void saveJob(Socket socket) throws IOException {
        File file;
        synchronized (this) {
            jobCount++;
            file = new File(folder, String.format("job-%04d.bin", jobCount));
        }
        // written under another name until the connection closes, so a listed job is a whole one
        File part = new File(folder, file.getName() + ".part");
        // Only reads from the client and never writes back, unlike a real ESC/POS receipt printer,
        // which answers a DLE EOT status request with a status byte on the same connection, so a
        // client that waits for such a reply gets nothing here.
        try (InputStream in = socket.getInputStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        Files.move(part.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        File folder = new File(args.length > 1 ? args[1] : "printer-jobs");
        NetPrinterServer server = new NetPrinterServer("127.0.0.1", port, folder);
        server.start();
        System.out.println("NetPrinterServer listening on 127.0.0.1:" + server.getPort() + ", jobs in " + folder.getAbsolutePath());
    }
}
