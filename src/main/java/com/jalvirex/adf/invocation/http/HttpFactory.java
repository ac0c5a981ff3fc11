/*
 * Builds Apache HttpClient instances configured from the "http" section of ConfigStore and keeps
 * one shared client and its cookie store in static fields. getHttpClient creates the shared client
 * lazily on first use, while getHttpClientForce always builds a fresh one and can make it the
 * shared client; getSession returns the cookies of whichever client is currently shared. Every
 * client uses the same retry handler.
 */
package com.jalvirex.adf.invocation.http;

import com.jalvirex.adf.tools.ConfigStore;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public final class HttpFactory{

	/**
	 * Method codes checked by DefaultHttpInvoke when choosing between GET and POST.
	 */
	public static final int GET = 0;//get 请求
	public static final int POST = 1;//post
	
	
	private static HttpClient httpClient = null;
	private static CookieStore cookieStore = null;
	
	//定义中断请求处理
    private static HttpRequestRetryHandler retryHandler = new HttpRequestRetryHandler(){
    	// Read once, when this class is initialized, so later configuration changes do not affect
    	// retries.
    	final int tryCount = ConfigStore.getIntConfigValue("http", "REQUEST_RETRY_COUNT");
        public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        	// The count check runs first, so even a dropped connection is not retried once the
        	// limit is reached; with tryCount 3, an attempt reporting executionCount 3 stops.
        	if(executionCount >= tryCount){
                // Do not retry if over max retry count 
                return false;
            }
            if(exception instanceof NoHttpResponseException){
                // Retry if the server dropped connection on us
                return true;
            }
            if(exception instanceof SocketException){
            	return true;
            }
            if(exception instanceof SocketTimeoutException){
            	return true;
            }
            org.apache.http.HttpRequest request = (org.apache.http.HttpRequest)context.getAttribute("http.request");
            // For any other IOException, requests without a body such as GET are retried, while
            // requests carrying an entity such as POST are not.
            boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
            if(idempotent){
                // Retry if the request is considered idempotent 
                return true;
            }
            return false;
        }

    };
    
	private HttpFactory(){
		//do nothing		
	}
	
	public static HttpClient getHttpClient(String charset){
		// The charset only matters on the first call; later calls return the existing client
		// whatever charset they pass.
		if(httpClient == null){
			httpClient = initHttpClient(charset);
			cookieStore = ((DefaultHttpClient)httpClient).getCookieStore();
		}
		return httpClient;
	}
	
	public static HttpClient getHttpClientForce(String charset,boolean useNewInstance){
		DefaultHttpClient newClient = initHttpClient(charset);
		if(useNewInstance){
		    httpClient = newClient;
		    cookieStore = ((DefaultHttpClient)httpClient).getCookieStore();
		}
		// When useNewInstance is false the returned client is not shared, so its cookies are not
		// visible through getSession.
		return newClient;
	}
	
	public static CookieStore getSession(){
		return cookieStore;
	}
	
	private static DefaultHttpClient initHttpClient(String charset){
		 BasicHttpParams params = new BasicHttpParams();
		 HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		 HttpProtocolParams.setContentCharset(params, charset);
		 // Expect-continue makes requests with a body send headers first and wait for the server's
		 // go-ahead.
		 HttpProtocolParams.setUseExpectContinue(params, true);
		 //--------------set uer-agent---------------
		 HttpProtocolParams.setUserAgent(params,"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
		//-------------------config HttpParam (timeout)---------------
		HttpConnectionParams.setConnectionTimeout(params, ConfigStore.getIntConfigValue("http", "CONNECTION_TIMEOUT"));
		HttpConnectionParams.setSoTimeout(params, ConfigStore.getIntConfigValue("http", "REQUEST_TIMEOUT"));
		
		//----------config ConnectionManager(ThreadSafeClientConnManager param) -----------
		ConnManagerParams.setTimeout(params, ConfigStore.getIntConfigValue("http", "WAIT_TIMEOUT"));
		ConnManagerParams.setMaxTotalConnections(params, ConfigStore.getIntConfigValue("http", "MAX_CONNECTION"));
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(ConfigStore.getIntConfigValue("http", "MAX_LINK_ROUTE")));
		// config https and http
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// The system isDebug flag selects which socket factory serves https on port 443.
		if(ConfigStore.getBooleanConfigValue("system","isDebug")){
			schemeRegistry.register(new Scheme("https", new EasySSLSocketFactory(),443));
		}else{
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		}
		
		// A thread-safe connection manager lets the single shared client serve requests from
		// several threads, within the configured total and per-route connection limits.
		ThreadSafeClientConnManager clientConn = new ThreadSafeClientConnManager(params,schemeRegistry);
		 DefaultHttpClient client = new DefaultHttpClient(clientConn,params);
		 client.setHttpRequestRetryHandler(retryHandler);	//设置中断请求处理类
		 return client;
	}
	
}
