/*
 * Every createSocket overload asks the wrapped factory for a socket, then passes it through enable
 * before returning it. The cipher suite queries go straight to the wrapped factory. The wrapped
 * factory comes from a TLS context set up once in the constructor.
 */
package tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory that enables only the given TLS protocol versions on each socket it makes.
 */
public class ConnectionSpec extends SSLSocketFactory {
  private final SSLSocketFactory delegate;
  private final String[] protocols;

  public ConnectionSpec(String[] protocols) throws KeyManagementException, NoSuchAlgorithmException {
    SSLContext context = SSLContext.getInstance("TLS");
    // Null key managers, trust managers and random source make the context use the platform
    // defaults.
    context.init(null, null, null);
    this.delegate = context.getSocketFactory();
    this.protocols = protocols;
  }

  /**
   * Only SSLSocket instances get the protocol list; setEnabledProtocols throws
   * IllegalArgumentException for a name the socket doesn't support.
   */
  private Socket enable(Socket socket) {
    if (socket instanceof SSLSocket) {
      ((SSLSocket) socket).setEnabledProtocols(protocols);
    }
    return socket;
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }

  /**
   * An unconnected socket is restricted before it connects, so its later handshake already uses
   * the list.
   */
  @Override
  public Socket createSocket() throws IOException {
    return enable(delegate.createSocket());
  }

  /**
   * Wraps an existing connected socket s in TLS; autoClose makes closing the result close s too.
   */
  @Override
  public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
    return enable(delegate.createSocket(s, host, port, autoClose));
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    return enable(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
    return enable(delegate.createSocket(host, port, localHost, localPort));
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    return enable(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    return enable(delegate.createSocket(address, port, localAddress, localPort));
  }
}
