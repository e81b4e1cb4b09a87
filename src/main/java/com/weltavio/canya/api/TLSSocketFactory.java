/*
 * Wraps the platform SSL socket factory so that every SSL socket it creates is limited to TLS 1.2.
 * The constructor builds a TLS context that trusts the default system trust store. Each
 * createSocket overload delegates to that context's factory and then restricts the protocols on
 * the result. Cipher suite queries pass straight through to the delegate.
 */
package com.weltavio.canya.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class TLSSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;

    public TLSSocketFactory()throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        TrustManagerFactory trustManagerfactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system default trust anchors; no key managers
        // or custom random source are given to init.
        trustManagerfactory.init((KeyStore) null);
        context.init(null, trustManagerfactory.getTrustManagers(), null);

        delegate = context.getSocketFactory();
    }

    private Socket enableTLSOnSocket(Socket socket) {
        // Null and non-SSL sockets are returned untouched; setEnabledProtocols throws if the
        // socket does not support TLSv1.2.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] {"TLSv1.2"});
        }
        return socket;
    }

    @Override
    public Socket createSocket(String s, int i) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(s, i));
    }

    @Override
    public Socket createSocket(String s, int i, InetAddress inetAddress, int i1) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(s, i, inetAddress, i1));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(inetAddress, i));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress1, int i1) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(inetAddress, i, inetAddress1, i1));
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean b) throws IOException {
        // Layers TLS over an already connected socket; the autoClose flag goes to the delegate
        // unchanged.
        return enableTLSOnSocket(delegate.createSocket(socket, host, port, b));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
