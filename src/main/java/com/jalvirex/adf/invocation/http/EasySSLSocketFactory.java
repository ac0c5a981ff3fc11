package com.jalvirex.adf.invocation.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 调试用的https套接字工厂：接受服务器的任何证书，不校验主机名（system/isDebug为true时使用）
 */
public class EasySSLSocketFactory
			implements LayeredSocketFactory {

	private SSLContext mSSLContext = null;

	private synchronized SSLContext getSSLContext() throws IOException{
		if(mSSLContext == null){
			try{
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, new TrustManager[] { new X509TrustManager() {
					public void checkClientTrusted(X509Certificate[] chain, String authType){
					}

					public void checkServerTrusted(X509Certificate[] chain, String authType){
					}

					public X509Certificate[] getAcceptedIssuers(){
						return new X509Certificate[0];
					}
				} }, null);
				mSSLContext = context;
			}catch(Exception e){
				throw new IOException(e.getMessage());
			}
		}
		return mSSLContext;
	}

	public Socket createSocket() throws IOException{
		return getSSLContext().getSocketFactory().createSocket();
	}

	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
				HttpParams params) throws IOException{
		Socket socket = (sock != null) ? sock : createSocket();
		if(localAddress != null || localPort > 0){
			socket.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return socket;
	}

	public boolean isSecure(Socket sock){
		return true;
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException{
		return getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
