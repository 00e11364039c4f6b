/*
 * Wraps one site check as a Callable: configure must run first to supply the site and the buffer,
 * then each call fetches every measurement through PageFetcher, pushes each resulting event into
 * the buffer and returns the same list.
 */
package com.gartenix.webmonitor.fetch;

import com.gartenix.model.CheckRequest;
import com.gartenix.model.ChartEvent;

import java.util.List;
import java.util.concurrent.Callable;

public class FetchTask implements Callable<List<ChartEvent>> {
	private PageFetcher fetcher = new PageFetcher();
	private CheckRequest site;
	private ResultBuffer sink;

	public void configure(ResultBuffer resultBuffer, CheckRequest siteDetails){
		sink = resultBuffer;
		site = siteDetails;
	}
	public void reset(){
	}
	
	@Override
	public List<ChartEvent> call() throws Exception {
		List<ChartEvent> results = fetcher.checkSite(site);
		for(ChartEvent result : results)
			sink.onResult(result);
		return results;
	}
}
