/*
 * Runs DefaultHttpInvoke against a JDK HttpServer started on a free loopback port before each test
 * and stopped after it. The handler records the request method and the URL-decoded parameters,
 * taken from the query for GET and from the body otherwise, so tests can check what was sent. It
 * answers by path: /rows returns two result rows, /missing returns 404, and any other path returns
 * a body holding only error fields. The tests then read the parsed Results, its cursor over rows
 * and its error code and message.
 */
package com.jalvirex.adf.invocation.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvirex.adf.core.Parameter;
import com.jalvirex.adf.core.Results;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultHttpInvokeTest {

	private HttpServer mServer;
	private String mBase;
	private String mMethod;
	private String mSent;

	@Before
	public void startServer() throws Exception{
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", ex -> {
			mMethod = ex.getRequestMethod();
			// GET parameters arrive in the raw query string and POST parameters in the body; both
			// are decoded so the non-ASCII name can be compared as plain text.
			String sent = "GET".equals(mMethod) ? ex.getRequestURI().getRawQuery() : new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			// A GET with no query gives null here, which is stored as an empty string.
			mSent = sent == null ? "" : URLDecoder.decode(sent, "UTF-8");
			String path = ex.getRequestURI().getPath();
			String body = path.equals("/rows")
						? "{\"error_no\":0,\"error_info\":\"\",\"results\":[{\"id\":\"a\",\"n\":1},{\"id\":\"b\",\"n\":2}]}"
						: "{\"errorNo\":-7,\"errorInfo\":\"camel\",\"error_no\":3,\"error_info\":\"snake\"}";
			byte[] bytes = body.getBytes("UTF-8");
			// Only /missing gets 404, yet it still carries the error JSON; the test at 94 expects
			// -1 rather than -7, so a non-200 reply is treated as a parse failure whatever its
			// body holds.
			ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, bytes.length);
			try(OutputStream os = ex.getResponseBody()){
				os.write(bytes);
			}
		});
		mServer.start();
		mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	@After
	public void stopServer(){
		// A delay of 0 stops the server at once without waiting for open exchanges.
		mServer.stop(0);
	}

	private static Parameter params(){
		Parameter p = new Parameter();
		p.addParameter("name", "张三");
		p.addParameter("page", "1");
		return p;
	}

	@Test
	public void getAndPostSendParametersAndReadRows(){
		// Results acts as a cursor: getString reads row 0 at first, next() moves to row 1 and
		// returns false past the last row, and reset() goes back to row 0.
		Results r = new DefaultHttpInvoke().invoke(mBase + "/rows", params(), HttpFactory.GET);
		assertEquals("GET", mMethod);
		assertEquals("name=张三&page=1", mSent);
		assertEquals(0, r.errorCode());
		assertEquals(2, r.size());
		assertEquals("a", r.getString("id"));
		assertTrue(r.next());
		assertEquals(2, r.getInteger("n").intValue());
		assertFalse(r.next());
		r.reset();
		assertEquals("a", r.getString("id"));

		r = new DefaultHttpInvoke().invoke(mBase + "/rows", params(), HttpFactory.POST);
		assertEquals("POST", mMethod);
		assertEquals("name=张三&page=1", mSent);
		// getResult(1) reads the second row, id "b", by index.
		assertEquals("b", r.getResult(1).get("id"));
	}

	@Test
	public void errorFieldsPreferCamelCase(){
		// The error body holds both errorNo -7 and error_no 3; the assertions show the camelCase
		// pair wins, and with no results array the size is 0.
		Results r = new DefaultHttpInvoke().invoke(mBase + "/error", new Parameter(), HttpFactory.POST);
		assertEquals(-7, r.errorCode());
		assertEquals("camel", r.errorMessage());
		assertEquals(0, r.size());
	}

	@Test
	public void failedRequestsGiveParseError() throws Exception{
		Results r = new DefaultHttpInvoke().invoke(mBase + "/missing", new Parameter(), HttpFactory.GET);
		assertEquals(-1, r.errorCode());
		assertEquals("解析结果集失败", r.errorMessage());

		// Binding and then closing a ServerSocket gives a port with nothing listening, so the
		// request at 102 fails to connect and is also reported as -1.
		int port;
		try(ServerSocket s = new ServerSocket(0)){
			port = s.getLocalPort();
		}
		r = new DefaultHttpInvoke().invoke("http://127.0.0.1:" + port + "/rows", params(), HttpFactory.GET);
		assertEquals(-1, r.errorCode());
	}
}
