// Replacement for the outside OCR language-data server (not reachable from here). A tiny HTTP
// server on this machine's loopback that answers GET /<code>.traineddata with the tessdata files
// that Debian's tesseract-ocr-* packages install (/usr/share/tesseract-ocr/<version>/tessdata, or
// $TESSDATA_PREFIX), and 404 for a language that is not installed. LanguageLoader fetches from the
// base address of the setting language_data_url (preference, else string resource), which points
// at http://127.0.0.1:8017/. Start it from a test with new LanguageDataServer(0, dir) and put its
// getBaseAddress() into that preference, or from a shell:
//   java -cp target/classes app.ocr.language.LanguageDataServer [port] [tessdata dir]
package app.ocr.language;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class LanguageDataServer implements Closeable {
    public static final int DEFAULT_PORT = 8017;

    private final ServerSocket serverSocket;
    private final File dir;

    /** Serves the .traineddata files of dir on the loopback port (0 picks a free one). */
    public LanguageDataServer(int port, File dir) throws IOException {
        this.dir = dir;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "language-data-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** The address to put into the language_data_url setting. */
    public String getBaseAddress() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/";
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    /** The machine's tessdata folder that holds eng.traineddata, or null. */
    public static File findTessdata() {
        String prefix = System.getenv("TESSDATA_PREFIX");
        if (prefix != null && new File(prefix, "eng.traineddata").isFile()) {
            return new File(prefix);
        }
        File[] versions = new File("/usr/share/tesseract-ocr").listFiles();
        if (versions != null) {
            for (File version : versions) {
                if (new File(version, "tessdata/eng.traineddata").isFile()) {
                    return new File(version, "tessdata");
                }
            }
        }
        for (String path : new String[]{"/usr/share/tesseract-ocr/tessdata", "/usr/share/tessdata"}) {
            if (new File(path, "eng.traineddata").isFile()) {
                return new File(path);
            }
        }
        return null;
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                answer(socket);
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    private void answer(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
        String requestLine = reader.readLine();
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            // headers are not needed
        }
        OutputStream out = socket.getOutputStream();
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        String name = parts.length > 1 && parts[1].startsWith("/") ? parts[1].substring(1) : "";
        File file = new File(dir, name);
        if (parts.length < 2 || !"GET".equals(parts[0]) || !name.matches("[A-Za-z0-9_]+\\.traineddata") || !file.isFile()) {
            out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            return;
        }
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + file.length()
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = args.length > 1 ? new File(args[1]) : findTessdata();
        if (dir == null) {
            System.err.println("No tessdata folder found; install tesseract-ocr-eng or pass the folder.");
            System.exit(1);
        }
        LanguageDataServer server = new LanguageDataServer(port, dir);
        System.out.println("Serving " + dir + " at " + server.getBaseAddress());
        Thread.currentThread().join();
    }
}
