package com.jalvirex.adf.core;

/**
 * 服务调用接口
 */
public interface Invoke {

	/**
	 * 同步调用
	 * 
	 * @param url
	 *            地址
	 * @param param
	 *            参数
	 * @param method
	 *            请求方式
	 * @return 结果集
	 */
	public Results invoke(String url, Parameter param, int method);

	/**
	 * 异步调用
	 * 
	 * @param call
	 *            回调
	 */
	public void invoke(String url, Parameter param, int method, CallBack call);
}
