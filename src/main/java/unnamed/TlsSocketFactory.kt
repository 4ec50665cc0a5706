/*
 * Wraps an SSLSocketFactory so that every socket it creates has its enabled protocols set to one
 * fixed list. Each createSocket overload calls the matching delegate overload and then passes the
 * result through enableProtocols. The cipher-suite queries go straight to the delegate.
 */
package unnamed

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

internal class TlsSocketFactory(val delegate: SSLSocketFactory) : SSLSocketFactory() {

  companion object {
    /**
     * Assigning this array replaces the socket's whole enabled-protocol list, rather than adding
     * to it.
     */
    private val ENABLED_PROTOCOLS: Array<String> = arrayOf(xh4.FF47("", ""), xh4.FF47("", ""))
  }

  /**
   * An SSLSocket is changed in place and returned as the same object. Any other kind of socket is
   * returned unchanged.
   */
  private fun enableProtocols(socket: Socket): Socket = (socket as? SSLSocket)?.apply {
    enabledProtocols = ENABLED_PROTOCOLS
  } ?: socket

  /**
   * Layers a socket over the existing socket s, with autoClose passed on to the delegate
   * unchanged.
   */
  override fun createSocket(
      s: Socket,
      host: String,
      port: Int,
      autoClose: Boolean
  ): Socket? = delegate.createSocket(s, host, port, autoClose).let(::enableProtocols)

  override fun createSocket(
      host: String,
      port: Int
  ): Socket? = delegate.createSocket(host, port).let(::enableProtocols)

  override fun createSocket(
      host: String,
      port: Int,
      localHost: InetAddress,
      localPort: Int
  ): Socket? = delegate.createSocket(host, port, localHost, localPort).let(::enableProtocols)

  override fun createSocket(
      host: InetAddress,
      port: Int
  ): Socket? = delegate.createSocket(host, port).let(::enableProtocols)

  override fun createSocket(
      address: InetAddress,
      port: Int,
      localAddress: InetAddress,
      localPort: Int
  ): Socket? = delegate.createSocket(address, port, localAddress, localPort).let(::enableProtocols)

  override fun getDefaultCipherSuites(): Array<out String> = delegate.defaultCipherSuites

  override fun getSupportedCipherSuites(): Array<out String> = delegate.supportedCipherSuites
}
