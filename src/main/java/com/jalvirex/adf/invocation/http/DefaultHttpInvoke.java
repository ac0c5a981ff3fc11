/*
 * Performs a blocking HTTP GET or POST through one HttpRequest held per instance, decodes the
 * response bytes to text, and wraps that text in a Results object of the class given at
 * construction, DefaultResults by default.
 */
package com.jalvirex.adf.invocation.http;

import com.jalvirex.adf.core.CallBack;
import com.jalvirex.adf.core.Invoke;
import com.jalvirex.adf.core.Parameter;
import com.jalvirex.adf.core.Results;
import com.jalvirex.adf.invocation.results.DefaultResults;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.ObjectFactory;
import com.jalvirex.adf.tools.Utilities;

public class DefaultHttpInvoke implements Invoke{

	private HttpRequest request = null;	//HTTP服务实例
	private Class resultsClazz = null;
	
	public DefaultHttpInvoke(){
		this(DefaultResults.class);
	}
	
	public DefaultHttpInvoke(Class resultClass){
		request = new HttpRequest();
		this.resultsClazz = resultClass;
	}
	
	@Override
	public Results invoke(String url,Parameter param,int method){
		// Any method value other than 0 is logged as POST, though only HttpFactory.POST and GET
		// send a request.
		Logger.info("同步HTTP 请求  URL:["+url+"] METHOD:["+(method==0?"GET":"POST")+"]");
		Logger.info(DefaultHttpInvoke.class.getName()+"请求参数:["+param.toString()+"]");
		String content = null;
		byte[] bytes = null; 
		if(method == HttpFactory.POST){
			bytes = request.post(url, param);	//执行POST请求
		}else if(method == HttpFactory.GET){
			bytes = request.get(url, param);	//执行 GET 请求
		}
		content = Utilities.decodeString(bytes);
		Logger.info(HttpRequest.class,"返回结果:  "+content);
		// The results class is looked up by name and built with the response content.
		return (Results)(ObjectFactory.getInstance(resultsClazz.getName(), content));
	}
	
	@Override
	public void invoke(String url,Parameter param,int method,CallBack call){
		
	}
}
