/*
 * Runs a site check again and again on a java.util.Timer. setSite and setSink must be called
 * before start, which builds a FetchTask from them and schedules a ScheduledRun that hands each
 * result to the registered listeners. The listeners live in a plain ArrayList, which ScheduledRun
 * reads on the timer thread through the package-level getListeners accessor. stop must follow
 * start, because it resets the task built there; after stop the timer is cancelled and rejects new
 * tasks, so this scheduler cannot be started again.
 */
package com.gartenix.webmonitor.fetch;

import com.gartenix.model.CheckRequest;

import java.util.ArrayList;
import java.util.Timer;

import com.gartenix.webmonitor.forms.TestListPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MonitorScheduler {
	
	private final long period, initialDelay;
	private FetchTask fetchTask;
	private final Timer timer;
	private final ArrayList<ResultListener> listeners = new ArrayList<ResultListener>();
	private final Log log = LogFactory.getLog(getClass());
	private CheckRequest site;
	private ResultBuffer sink;
	public static boolean debugFlag = false;

	private static final String timerName;
	
	static{
		timerName = decode("");
	}
	
	/**
	 * Decodes a string constant kept in XOR-masked form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int xorKey;
			switch (index % 5) {
				case 0:	xorKey = 21; break;
				case 1:	xorKey = 22; break;
				case 2:	xorKey = 37; break;
				case 3:	xorKey = 70; break;
				default:	xorKey = 18; break;
			}
			chars[index] = (char) (chars[index] ^ xorKey);
			index++;
		}
		return new String(chars).intern();
	}
	
	public MonitorScheduler(long initialDelay, long period){
		this.initialDelay = initialDelay;
		this.period = period;
		// Timer(String) starts a named non-daemon thread, so the JVM keeps running until stop
		// cancels the timer.
		timer = new Timer(timerName);
		if( TestListPanel.toggle != 0)
			debugFlag = !debugFlag;
	}
	
	public void setSite(CheckRequest siteDetails) {
		this.site = siteDetails;
	}

	public void setSink(ResultBuffer resultBuffer) {
		this.sink = resultBuffer;
	}
	
	public void start() {
		fetchTask = new FetchTask();
		fetchTask.configure(sink, site);
		ScheduledRun task = new ScheduledRun(this, fetchTask);
		// This schedule overload runs with a fixed delay: each run is timed from when the previous
		// run actually started, so late runs shift all later ones instead of catching up.
		timer.schedule(task, initialDelay, period);
		if( debugFlag ){
			TestListPanel.toggle = TestListPanel.toggle + 1;
		}
	}
	
	public void stop(){
		timer.cancel();
		fetchTask.reset();
	}

	public void addListener(ResultListener listener){
		listeners.add(listener);
	}
	
	public boolean removeListener(ResultListener listener){
		return listeners.remove(listener);
	}
	
	static Log getLog(MonitorScheduler scheduler){
		return scheduler.log;
	}
	
	static ArrayList<ResultListener> getListeners(MonitorScheduler scheduler){
		return scheduler.listeners;
	}
	
}
