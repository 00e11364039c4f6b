/*
 * Timer task that calls the configured Callable on the timer thread, then hands every returned
 * event to every listener of the owning MonitorScheduler. If the call throws, the message is
 * logged through the owner's log, results stays empty, and listeners get nothing for that run.
 */
package com.gartenix.webmonitor.fetch;

import com.gartenix.model.ChartEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Callable;

class ScheduledRun extends TimerTask {
	private static final String messages;
	final MonitorScheduler owner;
	private final Callable<List<ChartEvent>> task;
	
	static{
		messages = decode("");
	}
	
	/**
	 * Decodes a string constant kept in XOR-masked form.
	 */
	private static String decode(String encoded) {
		char[] messageCharArray = encoded.toCharArray();
		int forIndex = 0;
		while (forIndex < messageCharArray.length) {
			int xorKey;
			switch (forIndex % 5) {
				case 0:	xorKey = 26; break;
				case 1:	xorKey = 111; break;
				case 2:	xorKey = 82; break;
				case 3:	xorKey = 89; break;
				default:	xorKey = 20; break;
			}
			messageCharArray[forIndex] = (char) (messageCharArray[forIndex] ^ xorKey);
			forIndex++;
		}
		return new String( messageCharArray ).intern();
	}

	ScheduledRun(MonitorScheduler monitorScheduler,
			Callable<List<ChartEvent>> task) {
		owner = monitorScheduler;
		this.task = task;
	}

	@Override
	public void run() {
		List<ChartEvent> results = new ArrayList<ChartEvent>();
		try{
			results = task.call();
		}catch (Exception e){
			MonitorScheduler.getLog(owner).info(messages + e.getMessage());
		}
		// Delivery goes listener by listener: each listener receives the whole list in order
		// before the next one starts.
		for(ResultListener listener: MonitorScheduler.getListeners(owner))
				for(ChartEvent result : results)
					listener.onResult(result);
	}
}
