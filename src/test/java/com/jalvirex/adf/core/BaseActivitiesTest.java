/*
 * Robolectric tests for the base activity classes and for CoreApplication's task scheduler and
 * theme switching. check runs one activity through startTask and registerListener. The task runs
 * off the main thread and sends two actions, one of whose callbacks throws, and the results of the
 * second must arrive on the main thread. A click must then reach the controller with the activity
 * as context and the application's scheduler. The other tests cover serials from a multi-thread
 * scheduler and which live ITheme pages switchTheme reaches.
 */
package com.jalvirex.adf.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.jalvirex.adf.listeners.ListenerController;
import com.jalvirex.android.app_engine.engine.TKActivity;
import com.jalvirex.android.app_engine.engine.TKFragmentActivity;
import com.jalvirex.android.base.theme.ITheme;
import com.jalvirex.testsupport.TestApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

	public static class Tk extends TKActivity implements ITheme {
		/**
		 * Counts setTheme calls so the theme test can tell which instances were reached.
		 */
		int themed;
		protected void findViews(){}
		protected void initData(){}
		protected void initViews(){}
		protected void setListeners(){}
		public void setTheme(){
			themed++;
		}
	}

	public static class TkFragment extends TKFragmentActivity {
	}

	public static class Basic extends com.jalvirex.adf.activitys.BasicActivity implements ITheme {
		protected void initViews(){}
		protected void findViews(){}
		protected void setListeners(){}
		protected void initData(){}
		public void setTheme(){
			throw new IllegalStateException("theme");
		}
	}

	public static class BasicV4 extends com.jalvirex.adf.activitys.v4.BasicActivity {
		protected void initViews(){}
		protected void findViews(){}
		protected void setListeners(){}
		protected void initData(){}
	}

	interface Registrar {
		void registerListener(int serial, View view, ListenerController controller);
	}

	/**
	 * Records each event's serial, view, context and scheduler in order, so a single list
	 * comparison checks all four.
	 */
	static class Controller extends ListenerController {
		final List<Object> events = new ArrayList<>();
		protected void onEvent(int signSerial, View view){
			events.add(signSerial);
			events.add(view);
			events.add(getContext());
			events.add(getTaskScheduler());
		}
	}

	private static void check(Activity activity, Consumer<CallBack.SchedulerCallBack> startTask, Registrar registrar){
		CoreApplication app = TestApp.app();
		List<Object> seen = Collections.synchronizedList(new ArrayList<>());
		startTask.accept(action -> {
			// Recorded as false, because the task body must run off the main looper.
			seen.add(Looper.myLooper() == Looper.getMainLooper());
			Bundle data = new Bundle();
			data.putString("k", "v");
			// The later assertion passes only if this throwing callback does not stop action 7
			// from being delivered.
			action.transferAction(8, null, (c, id, d) -> {
				throw new IllegalStateException("callback fails");
			});
			action.transferAction(7, data, (context, msgId, d) -> {
				seen.add(Looper.myLooper() == Looper.getMainLooper());
				seen.add(context);
				seen.add(msgId);
				seen.add(d.getString("k"));
			});
		});
		// Five entries are expected: one from the task body and four from the action 7 callback.
		TestApp.await(() -> seen.size() == 5);
		assertEquals(List.of(false, true, activity, 7, "v"), seen);

		Controller controller = new Controller();
		Button button = new Button(activity);
		registrar.registerListener(3, button, controller);
		button.performClick();
		assertEquals(List.of(3, button, activity, app.getScheduler()), controller.events);
	}

	@Test
	public void baseActivitiesRunTasksAndListeners(){
		Tk tk = Robolectric.buildActivity(Tk.class).setup().get();
		check(tk, tk::startTask, tk::registerListener);
		TkFragment tkf = Robolectric.buildActivity(TkFragment.class).setup().get();
		check(tkf, tkf::startTask, tkf::registerListener);
		Basic basic = Robolectric.buildActivity(Basic.class).setup().get();
		check(basic, basic::startTask, basic::registerListener);
		BasicV4 v4 = Robolectric.buildActivity(BasicV4.class).setup().get();
		check(v4, v4::startTask, v4::registerListener);
	}

	/** 多线程池中一齐启动的任务：各得不同的序号，记录的序号即任务拿到的序号 */
	@Test
	public void tasksStartedTogetherRecordTheirOwnSerials(){
		CoreApplication app = TestApp.app();
		List<Integer> serials = Collections.synchronizedList(new ArrayList<>());
		// The handler collects msg.arg1 from each transferred action, which the test treats as
		// that task's serial.
		CoreApplication.TaskScheduler scheduler = app.new TaskScheduler(CoreApplication.TaskScheduler.THREAD_MULTI, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg){
				serials.add(msg.arg1);
			}
		});
		// Cleared so the final comparison sees only the serials of these six tasks.
		app.mTaskSerialRecord.clear();
		CountDownLatch go = new CountDownLatch(1);
		for(int i = 0; i < 6; i++){// 池中5个线程，第6个任务排队
			scheduler.start(action -> {
				try{
					// Every task blocks here until countDown, so all of them compete for serials
					// at the same moment.
					go.await();
				}catch(InterruptedException e){
					throw new IllegalStateException(e);
				}
				action.transferAction(0, null, null);
			});
		}
		go.countDown();
		TestApp.await(() -> serials.size() == 6);
		scheduler.shutdownPool();
		Collections.sort(serials);
		// After sorting, the serials must be exactly 1 to 6 with no duplicates or gaps, and the
		// recorded keys must match the delivered serials.
		assertEquals(List.of(1, 2, 3, 4, 5, 6), serials);
		assertEquals(new HashSet<>(serials), app.mTaskSerialRecord.keySet());
	}

	@Test
	public void switchThemeReachesThemedActivities(){
		Tk closed = Robolectric.buildActivity(Tk.class).setup().get();
		closed.finish();// 关闭的页面不再留在应用的页面列表中
		Robolectric.buildActivity(Basic.class).setup();// 其setTheme抛出异常，不影响其他页面
		Robolectric.buildActivity(BasicV4.class).setup();
		Tk tk = Robolectric.buildActivity(Tk.class).setup().get();
		TestApp.app().switchTheme();
		// Only the live Tk is themed once; the finished one is not reached, even though Basic
		// throws in between.
		assertEquals(1, tk.themed);
		assertEquals(0, closed.themed);
	}
}
