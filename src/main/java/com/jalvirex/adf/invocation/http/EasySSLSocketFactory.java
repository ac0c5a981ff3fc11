/*
 * Supplies TLS sockets to Apache HttpClient as a LayeredSocketFactory. One SSLContext is created
 * lazily and shared by every socket. Each socket, whether new or layered over an existing
 * connection, gets HTTPS endpoint identification, so the handshake checks the server's host name
 * as well as its certificate chain.
 */
package com.jalvirex.adf.invocation.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 调试用的https套接字工厂（system/isDebug为true时使用）：按系统信任的证书校验服务器证书与主机名
 */
public class EasySSLSocketFactory
			implements LayeredSocketFactory {

	/**
	 * Built once by getSSLContext and then reused; access goes through that synchronized getter.
	 */
	private SSLContext mSSLContext = null;

	private synchronized SSLContext getSSLContext() throws IOException{
		if(mSSLContext == null){
			try{
				SSLContext context = SSLContext.getInstance("TLS");
				// Null key managers, trust managers and random source make the context use the
				// platform defaults: the system trust store, and no client certificate.
				context.init(null, null, null);
				mSSLContext = context;
			}catch(Exception e){
				// Setup failures are rethrown as IOException because the socket methods only
				// declare IOException; only the message is carried over.
				throw new IOException(e.getMessage());
			}
		}
		return mSSLContext;
	}

	/**
	 * 握手时按https的规则校验主机名
	 */
	private Socket verifyHostName(Socket socket){
		SSLParameters params = ((SSLSocket) socket).getSSLParameters();
		params.setEndpointIdentificationAlgorithm("HTTPS");
		((SSLSocket) socket).setSSLParameters(params);
		return socket;
	}

	public Socket createSocket() throws IOException{
		return verifyHostName(getSSLContext().getSocketFactory().createSocket());
	}

	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
				HttpParams params) throws IOException{
		// Reuses the socket HttpClient passes in, otherwise creates a fresh unconnected one.
		Socket socket = (sock != null) ? sock : createSocket();
		// Binds only when a local address or a positive port is given; a negative port becomes 0,
		// letting the system pick one.
		if(localAddress != null || localPort > 0){
			socket.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		// Connect and read timeouts come from the HttpParams; 0 means wait without limit.
		socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return socket;
	}

	public boolean isSecure(Socket sock){
		return true;
	}

	/**
	 * Layers TLS over an already connected socket; autoClose decides whether closing the TLS
	 * socket also closes the underlying one.
	 */
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException{
		return verifyHostName(getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose));
	}
}
