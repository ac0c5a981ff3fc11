/*
 * Application base that loads the XML configuration, may open a log file, and then builds the
 * shared state that every activity uses. That state is a list of live activities, registered
 * modules keyed by configured names, a message service, and a TaskScheduler whose callbacks come
 * back through a main-thread Handler. Activities join through addActivity and become the callback
 * context through setMe. The configuration must be initialised first, because both the logger
 * setup and the scheduler read values from it.
 */
package com.jalvirex.adf.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.ConfigStore;
import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.config.Configuration;
import com.jalvirex.android.app_engine.engine.AppEngine;
import com.jalvirex.android.app_engine.engine.MessageService;
import com.jalvirex.android.app_engine.impl.AppContextImpl;
import com.jalvirex.android.app_engine.impl.LoggerImpl;
import com.jalvirex.android.app_engine.interfaces.IModule;
import com.jalvirex.android.base.theme.ITheme;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Application实例基类
 * 
 */
public class CoreApplication
			extends Application {

	private Configuration mEngineConfig;

	private List mAppActivities;

	private MessageService mMsgService;

	private AppEngine mAppEngine;

	/**
	 * Maps each task serial number (an Integer starting at 1) to the context that was current when
	 * TaskScheduler.start submitted the task.
	 */
	HashMap mTaskSerialRecord;

	private HashMap mModuleNameClassMap;

	private HashMap mModuleInstanceMap;

	private TaskScheduler mScheduler = null;

	/**
	 * The current context passed to every main-thread callback. It is set by setMe, which
	 * BasicActivity calls from onStart, so it follows the most recently started activity.
	 */
	Context mContext = null;

	private AppContextImpl mAppContext;

	private Handler mMainHandler;

	/**
	 * 一进入程序就即刻初始化好定制化的日志监控组件
	 * 
	 */
	public void onCreate(){

		ConfigStore.initialize(this.getResources().getXml(
					Utilities.getResourceID(getApplicationContext(), "xml", "configuration")));
		initLogger();
		this.init();
		super.onCreate();
	}

	@Override
	public void onTerminate(){
		super.onTerminate();
		this.mScheduler.shutdownPool();
	}

	private void init(){
		this.mAppContext = new AppContextImpl(this);
		this.mEngineConfig = Configuration.getInstance(this);
		this.mAppActivities = new ArrayList();
		this.mTaskSerialRecord = new HashMap();
		this.mModuleInstanceMap = new HashMap();
		this.mMsgService = new MessageService(this);
		this.mModuleNameClassMap = this.mEngineConfig.getModuleNameClassMap();
		// The Handler is created on the thread running onCreate, which is the main thread, so
		// every MessageCallBack runs on the UI thread. msg.obj must be a MessageCallBack, messages
		// with a null obj are skipped, and a callback's exception is logged rather than rethrown.
		mMainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg){
				CallBack.MessageCallBack mcb = (CallBack.MessageCallBack) msg.obj;
				if(mcb != null){
					try{
						mcb.handler(mContext, msg.what, msg.getData());
					}catch(Throwable te){
						Logger.info(getClass(), "线程回调Action发生错误：" + te.getLocalizedMessage());
					}
				}
			};

		};
		// Any MODE_TACTICS value other than THREAD_SINGLE, compared case-insensitively, produces
		// the fixed-size pool.
		mScheduler = new TaskScheduler(ConfigStore.getConfigValue("threadpool", "MODE_TACTICS"), mMainHandler);
	}

	/**
	 * 初始化Logger日志输出工具
	 */
	private void initLogger(){
		String outputFlag = ConfigStore.getConfigValue("logger", "LOG_OUTPUT");
		if(outputFlag.equalsIgnoreCase("LOG.ALL") || outputFlag.equalsIgnoreCase("LOG.FILE")){// 允许日志输出到文件
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){// 默认的sd卡路径
				File logFile = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory())
						.append("/jalvirex").toString(), "app.log");
				File logDir = logFile.getParentFile();
				if(!logDir.exists()){
					logDir.mkdir();
				}

				if(!logFile.exists()){
					try{
						logFile.createNewFile();
					}catch(IOException ioe){
						return;
					}
				}
				Logger.initOutputFile(logFile.getAbsolutePath());
				LoggerImpl.initOutputFile(logFile);
			}
		}
	}

	public void addActivity(Activity activity){
		if(activity != null){
			// A later AppEngine activity replaces the earlier one, so getAppEngine and sendMessage
			// always reach the most recently added engine.
			if(activity instanceof AppEngine)
				this.mAppEngine = (AppEngine) activity;
			// 记录需要注册到运行环境的模块
			if(activity instanceof IModule){
				String moduleClassName = activity.getClass().getName();
				IModule tempModule = (IModule) activity;
				// Only IModule activities whose class name appears in the configured map are
				// stored, under the mapped name. The instance stays in the map even when init
				// throws, and the save message is logged in either case.
				if(mModuleNameClassMap.containsKey(moduleClassName)){
					String moduleMapName = (String) mModuleNameClassMap.get(moduleClassName);
					mModuleInstanceMap.put(moduleMapName, tempModule);
					try{
						tempModule.init(mAppContext);
					}catch(Exception e){
						if(e != null){
							Logger.info(moduleMapName + "模块初始化失败，异常：" + e.getMessage());
						}
					}
					Logger.info("保存模块实例并完成初始化，模块名称：" + moduleMapName);
				}
			}

			boolean exist = false;
			// One pass both finds the activity by identity and prunes finishing entries. For
			// example, list [A(finishing), B] plus B gives [B] with no duplicate, and an
			// already-listed activity that is finishing is removed and not re-added.
			for(Iterator iter = this.mAppActivities.iterator(); iter.hasNext();){// 去除重复的页面链接，移除已关闭的页面
				Activity it = (Activity) iter.next();
				exist = (it == activity) ? true : exist;
				if(it.isFinishing()){
					iter.remove();
				}
			}
			if(!exist){
				mAppActivities.add(activity);
			}
		}
	}

	/**
	 * 使用消息总线根据服务名以适当的参数列表真正执行服务
	 * 
	 * @param msg
	 */
	public String callFunction(Context context, AppMsg msg){
		return this.mMsgService.callFunction(context, msg);
	}

	/**
	 * 接收动作总线发送过来的消息并行服务
	 * 
	 * @param msg
	 *            消息
	 */
	public String callMessage(AppMsg msg){
		return this.mMsgService.callMessage(msg);
	}

	/**
	 * 退出环境
	 */
	public void exit(){
		for(Iterator iter = mAppActivities.iterator(); iter.hasNext();){
			Activity it = (Activity) iter.next();
			if(it != null){
				try{
					if(!it.isFinishing()){
						it.finish();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		// The process ends right after the finish requests are issued, so the list is never
		// cleared.
		System.exit(0);
	}

	/**
	 * 获取环境的上下文对象
	 * 
	 * @return
	 */
	public AppContextImpl getAppContext(){
		return this.mAppContext;
	}

	/**
	 * 获取addActivity记录的引擎
	 * 
	 * @return
	 */
	public AppEngine getAppEngine(){
		return this.mAppEngine;
	}

	/**
	 * 获取引擎配置
	 * 
	 * @return
	 */
	public Configuration getEngineConfig(){
		return this.mEngineConfig;
	}

	/**
	 * 获取模块实例Map
	 * 
	 * @return
	 */
	public HashMap getModuleInstanceMap(){
		return this.mModuleInstanceMap;
	}

	public TaskScheduler getScheduler(){
		return this.mScheduler;
	}

	public void setMe(Activity activity){
		mContext = activity;
	}

	/**
	 * 向框架引擎发送消息
	 */
	public void sendMessage(AppMsg msg){
		// Engine-type messages bypass the message service and go straight to the registered
		// AppEngine; if no engine has been recorded, they are dropped silently.
		if(MessageService.MSG_TYPE_ENGINE == MessageService.queryMsgType(msg.getMsgId())){
			if(mAppEngine != null){
				mAppEngine.onEngineMsg(msg);
			}
		}else{
			mMsgService.sendMessage(msg);
		}

	}

	/**
	 * 切换运行环境主题
	 */
	public void switchTheme(){
		for(Iterator iter = mAppActivities.iterator(); iter.hasNext();){
			Activity it = (Activity) iter.next();
			if(it != null){
				if(it instanceof ITheme){
					try{
						((ITheme) it).setTheme();
					}catch(Throwable e){
						Logger.info(getClass(), it.getComponentName() + "执行主题切换的setTheme方法时遇到异常");
						if(e != null){
							Logger.info(getClass(), e.getLocalizedMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * 多线程实现调度类
	 */
	public class TaskScheduler {
		private ExecutorService mExecutorService;

		/**
		 * 单线程类型标记
		 */
		public static final String THREAD_SINGLE = "THREAD_SINGLE";

		/**
		 * 多线程类型标记
		 */
		public static final String THREAD_MULTI = "THREAD_MULTI";

		private final int THREAD_FIXED = 5;

		int sTaskSerialNo = 0;

		Handler mHandler = null;

		TaskScheduler(String threadType, Handler mainHandler){
			Logger.info("开始以" + threadType + "模式构造" + TaskScheduler.class.getName());
			mHandler = mainHandler;
			Logger.info("mainHandler初始化为" + mHandler);
			if(threadType.equalsIgnoreCase(THREAD_SINGLE)){
				mExecutorService = Executors.newSingleThreadExecutor();
			}else{
				// A MAX_POOL_SIZE below 1, for example 0 or -3, falls back to THREAD_FIXED, which
				// gives five threads.
				int thNum = ConfigStore.getIntConfigValue("threadpool", "MAX_POOL_SIZE");
				if(thNum < 1){
					thNum = THREAD_FIXED;
				}
				mExecutorService = Executors.newFixedThreadPool(thNum);
			}
		}

		public void shutdownPool(){
			if(!mExecutorService.isShutdown()){
				mExecutorService.shutdownNow();
			}
		}

		/**
		 * Synchronized so that the serial increment and the record update happen together for each
		 * call; the first task gets 1 and the second gets 2. The work receives a MessageAction
		 * bound to the main-thread handler and its serial, and the Future yields 0 once the work
		 * returns.
		 */
		public synchronized Future start(final CallBack.SchedulerCallBack work){
			final int taskSerialNo = ++sTaskSerialNo;
			Future future = mExecutorService.submit(new Callable<Integer>() {
				public Integer call(){
					work.handler(new MessageAction(mHandler, taskSerialNo));
					return 0;
				}
			});
			mTaskSerialRecord.put(taskSerialNo, mContext);
			Logger.info("任务线程:" + Thread.currentThread().getName() + "开始执行...");
			return future;
		}
	}
}
