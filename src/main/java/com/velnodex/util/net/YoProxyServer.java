/*
 * Runs a local HTTP proxy on its own thread, which the constructor starts, serving each accepted
 * connection to completion before accepting the next. serve takes the target from the request
 * line, passes it to YoHttpConnection.get and reads the response that call's listener stored. A
 * completed body goes to the ProxyResponseHandler, the answer is written with Connection: close,
 * and TransferDetails listeners hear of the transfer last. shutdown closes the server socket,
 * which ends the accept loop.
 */
package com.velnodex.util.net;

import com.velnodex.android.hls.analytic.impl.ProxyResponseHandler;
import com.velnodex.util.Constant;
import com.velnodex.util.YoLog;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.event.EventSourceImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Local HTTP proxy the player talks to: a GET for "/<url>" fetches <url>, hands the body to the
 * response handler, answers the player with it and then tells the listeners what was
 * transferred. Requests are served one after another on the proxy's thread.
 */
public class YoProxyServer {

    private final ServerSocket mServerSocket;
    private final ProxyResponseHandler mHandler;
    private final int mConnectTimeout;
    private final int mReadTimeout;
    private final int mRequestTimeout;
    private final EventSourceImpl<TransferDetails> mTransferSource = new EventSourceImpl<>();

    private YoProxyServer(ServerSocket serverSocket, ProxyResponseHandler handler, int connectTimeout,
                          int readTimeout, int requestTimeout) {
        mServerSocket = serverSocket;
        mHandler = handler;
        mConnectTimeout = connectTimeout;
        mReadTimeout = readTimeout;
        mRequestTimeout = requestTimeout;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "YoProxyServer");
        // A daemon thread does not keep the process alive once other threads finish.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Listens on a free port of bindAddress (the loopback address when null); null when no port
     * could be opened.
     */
    public static YoProxyServer create(String bindAddress, ProxyResponseHandler handler, int connectTimeout,
                                       int readTimeout, int requestTimeout) {
        try {
            InetAddress address = InetAddress.getByName(bindAddress == null ? "127.0.0.1" : bindAddress);
            // Port 0 lets the system choose a free port, which getPort then reports; 16 is the
            // backlog of pending connections.
            return new YoProxyServer(new ServerSocket(0, 16, address), handler, connectTimeout, readTimeout, requestTimeout);
        } catch (IOException e) {
            YoLog.e(Constant.getLogTag(), "Proxy could not listen: " + e.getMessage());
            // An unknown bind host also lands here, since its exception is an IOException.
            return null;
        }
    }

    public void addListener(EventListener<TransferDetails> listener) {
        mTransferSource.addListener(listener);
    }

    public int getPort() {
        return mServerSocket.getLocalPort();
    }

    /**
     * Closing the socket makes the blocked accept throw, and the loop then sees isClosed and
     * exits.
     */
    public void shutdown() {
        try {
            mServerSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void acceptLoop() {
        while (!mServerSocket.isClosed()) {
            // Try-with-resources closes each client socket after serve, which matches the
            // Connection: close header sent.
            try (Socket client = mServerSocket.accept()) {
                serve(client);
            } catch (IOException e) {
                // The exception raised by shutdown interrupting accept is expected and not logged.
                if (!mServerSocket.isClosed()) {
                    YoLog.e(Constant.getLogTag(), "Proxy connection failed: " + e.getMessage());
                }
            }
        }
    }

    private void serve(Socket client) throws IOException {
        // ISO-8859-1 maps each byte to one char, so the request line reads unchanged whatever
        // bytes it holds.
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = reader.readLine();
        if (requestLine == null) {
            return;
        }
        String line;
        // Reads up to the blank line that ends the headers, so they are consumed before the answer
        // is written.
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            // request headers are not forwarded
        }
        String[] parts = requestLine.split(" ");
        String target = parts.length > 1 && parts[1].length() > 1 ? parts[1].substring(1) : "";

        // One-element arrays let the anonymous listener hand results back; the empty default gives
        // a 502 a Content-Length of 0.
        final byte[][] body = {new byte[0]};
        final YoHttpResponse[] upstream = {null};
        YoHttpConnection.get(new YoHttpRequest(target, null, mConnectTimeout, mReadTimeout, mRequestTimeout),
                new EventListener<YoHttpResponse>() {
                    @Override
                    public void handle(Event<YoHttpResponse> event) {
                        upstream[0] = event.getPayload();
                        body[0] = event.getPayload().getContent();
                    }
                });
        // Read right after the call, so a response the listener has not received by then counts as
        // none and yields 502.
        YoHttpResponse response = upstream[0];
        // getContent can set a read error, so a body cut short gives a 502 that still carries the
        // bytes read.
        boolean completed = response != null && response.getErrorCode() == Constant.ResponseErrorCode.NO_ERROR;
        int status = completed ? response.getStatus() : 502;
        String finalUrl = response != null && response.getRedirectUrl() != null ? response.getRedirectUrl() : target;
        // The handler gets every completed response, a 404 body included, not only 2xx ones.
        if (completed) {
            mHandler.onResponse(finalUrl, body[0]);
        }

        // Only the first Content-Type value is passed on to the player.
        List<String> contentType = completed ? response.getHeader("Content-Type") : null;
        String head = "HTTP/1.1 " + status + " " + (completed ? response.getMessage() : "Bad Gateway") + "\r\n"
                + "Content-Length: " + body[0].length + "\r\n"
                + (contentType != null && !contentType.isEmpty() ? "Content-Type: " + contentType.get(0) + "\r\n" : "")
                + "Connection: close\r\n\r\n";
        OutputStream out = client.getOutputStream();
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body[0]);
        out.flush();
        // Sent after the flush; the byte count covers the body alone, not the head.
        mTransferSource.notify(new TransferDetails(finalUrl, status, body[0].length));
    }
}
