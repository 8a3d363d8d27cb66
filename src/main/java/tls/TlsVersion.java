package tls;

/**
 * TLS protocol versions; toString gives the name SSLSocket expects.
 */
public enum TlsVersion {
  TLSv1("TLSv1"),
  TLSv1_1("TLSv1.1"),
  TLSv1_2("TLSv1.2"),
  TLSv1_3("TLSv1.3");

  private final String protocol;

  TlsVersion(String protocol) {
    this.protocol = protocol;
  }

  @Override
  public String toString() {
    return protocol;
  }
}
