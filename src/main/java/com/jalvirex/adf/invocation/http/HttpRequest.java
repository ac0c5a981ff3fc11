/*
 * Sends form POST and query-string GET requests through a client from HttpFactory. The
 * system/CHARSET setting both encodes the parameters and selects the client. Both public methods
 * turn the Parameter into name/value pairs with toPairs and pass the request to execute. Any
 * exception or non-2xx status is logged and collapsed to a null result.
 */
package com.jalvirex.adf.invocation.http;

import com.jalvirex.adf.core.Parameter;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.ConfigStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求，按系统字符集(system/CHARSET)编码参数
 */
public class HttpRequest {

	/**
	 * POST请求，参数以表单提交
	 * 
	 * @return 响应内容，请求失败时为null
	 */
	public byte[] post(String url, Parameter param){
		String charset = ConfigStore.getConfigValue("system", "CHARSET");
		try{
			HttpPost post = new HttpPost(url);
			// UrlEncodedFormEntity encodes the pairs in the configured charset. An unsupported
			// charset name throws here, and the catch below turns that into null.
			post.setEntity(new UrlEncodedFormEntity(toPairs(param), charset));
			return execute(post, charset);
		}catch(Exception e){
			Logger.info(HttpRequest.class, "POST请求失败：" + url, e);
			return null;
		}
	}

	/**
	 * GET请求，参数附加在URL后
	 * 
	 * @return 响应内容，请求失败时为null
	 */
	public byte[] get(String url, Parameter param){
		String charset = ConfigStore.getConfigValue("system", "CHARSET");
		try{
			List pairs = toPairs(param);
			// The URL is left untouched when there are no parameters.
			if(!pairs.isEmpty()){
				url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(pairs, charset);
			}
			return execute(new HttpGet(url), charset);
		}catch(Exception e){
			Logger.info(HttpRequest.class, "GET请求失败：" + url, e);
			return null;
		}
	}

	private byte[] execute(HttpUriRequest request, String charset) throws Exception{
		HttpResponse response = HttpFactory.getHttpClient(charset).execute(request);
		HttpEntity entity = response.getEntity();
		// The body is read in full before the status check, so the entity is consumed even when
		// the result is then dropped.
		byte[] bytes = (entity == null) ? null : EntityUtils.toByteArray(entity);
		int status = response.getStatusLine().getStatusCode();
		// Any status outside 200-299 gives null. A 2xx response without an entity also gives null.
		if(status < 200 || status >= 300){
			Logger.info(HttpRequest.class, "请求失败，状态码：" + status + " URL：" + request.getURI());
			return null;
		}
		return bytes;
	}

	private List toPairs(Parameter param){
		List pairs = new ArrayList();
		if(param != null){
			for(Iterator iter = param.toMap().entrySet().iterator(); iter.hasNext();){
				Map.Entry entry = (Map.Entry) iter.next();
				// The casts expect String keys and values, which is what addParameter stores.
				pairs.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
			}
		}
		return pairs;
	}
}
