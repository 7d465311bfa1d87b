/*
 * Builds TLS sockets for an HTTPS connection whose URL holds an IP address, and puts the server's
 * real name into SNI. Only the layered createSocket does this: it reads the connection's Host
 * property, closes the plain socket when autoClose asks, dials the same address and port anew
 * through the default factory, and completes the handshake before returning. The other methods
 * pass their calls unchanged to the default factory.
 */
package com.vivo.httpdns.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS to an address that HTTP DNS gave: the connection's URL names the IP, so the server's name
 * (the connection's Host header, else the URL's host) is sent as SNI.
 */
public class TlsSniSocketFactory extends SSLSocketFactory {
    private final HttpsURLConnection connection;
    private final SSLSocketFactory base = (SSLSocketFactory) SSLSocketFactory.getDefault();

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Socket createSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
        // The URL's host is the IP, so the Host header wins. A header that is unset or empty falls
        // back to the host the caller passed.
        String peer = connection.getRequestProperty("Host");
        if (peer == null || peer.isEmpty()) {
            peer = host;
        }
        // The TLS socket is a new connection to this address rather than a wrapper over the plain
        // socket, so the plain socket is only closed and never reused.
        InetAddress address = plain.getInetAddress();
        if (autoClose) {
            plain.close();
        }
        SSLSocket socket = (SSLSocket) base.createSocket(address, port);
        try {
            SSLParameters parameters = socket.getSSLParameters();
            parameters.setServerNames(Collections.singletonList(new SNIHostName(peer)));
            socket.setSSLParameters(parameters);
            socket.startHandshake();
        } catch (IOException | RuntimeException e) {
            // When SNI setup fails (SNIHostName rejects a bad name) or the handshake fails, the
            // new socket is closed before the error is rethrown.
            socket.close();
            throw e;
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return base.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return base.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return base.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return base.createSocket(address, port, localAddress, localPort);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return base.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return base.getSupportedCipherSuites();
    }
}
