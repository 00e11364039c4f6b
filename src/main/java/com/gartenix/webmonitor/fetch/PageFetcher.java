/*
 * Checks one site by running each of its Measurements over a single HttpClient. checkSite sends
 * each measurement to fetchOnce, and a redirect comes back as a FetchException, which
 * followRedirect turns into a bounded retry loop. Each measurement yields one MeasurementRow
 * holding the response code, timing, download speed and any error. The site's CheckState gathers
 * the last error and measurement id, and a CheckSummary built from that state is appended after
 * the rows. The static block registers an SSL-backed Protocol on port 443 before any client is
 * created.
 */
package com.gartenix.webmonitor.fetch;

import com.gartenix.model.CheckRequest;
import com.gartenix.model.CheckState;
import com.gartenix.model.CheckSummary;
import com.gartenix.model.ChartEvent;
import com.gartenix.model.Measurement;
import com.gartenix.model.MeasurementRow;
import com.gartenix.net.HttpSettings;


import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.StopWatch;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PageFetcher {
	private static final String protocolName;
	private static final int httpsPort = 443;
	
	private static final String httpPrefix;
	private static final String httpsPrefix;
    private static final String locationHeader;
	/**
	 * Caps the loop in followRedirect: tries starts at 1 and the loop stops once it exceeds 100,
	 * so at most 100 further fetches follow the first redirect.
	 */
	private static final int maxRetries = 100;
	
    private static final Log log;
	private static final String patternMismatchMessage, statusMismatchMessage, maxRetriesMessage, notRedirectMessage;
	private static final String[] messages;
    
	static{
		patternMismatchMessage = decode("");
		notRedirectMessage = decode("");
		httpPrefix = decode("");
		statusMismatchMessage = decode("");
		maxRetriesMessage = decode("");
		protocolName = decode("");
		httpsPrefix = decode("");
		locationHeader = decode("");
		messages = new String[]{
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("")};
		log = LogFactory.getLog(PageFetcher.class);
		Protocol protocol = new Protocol(protocolName, new SSLProtocolSocketFactory(), httpsPort);
		// Protocol.registerProtocol is a static registry, so this registration applies to every
		// HttpClient in the JVM that uses the same protocol name.
		Protocol.registerProtocol(protocolName, protocol);
	}
	
	/**
	 * Decodes a string constant kept in XOR-masked form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int xorKey;
			// The key cycles through five values by index modulo 5; for example, index 7 gives 7 %
			// 5 = 2 and so key 57.
			switch (index % 5) {
				case 0:	xorKey = 41; break;
				case 1:	xorKey = 6; break;
				case 2:	xorKey = 57; break;
				case 3:	xorKey = 13; break;
				default:	xorKey = 95; break;
			}
			chars[index] = (char) (chars[index] ^ xorKey);
			index++;
		}
		return new String(chars).intern();
	}
	
	public List<ChartEvent> checkSite(CheckRequest siteDetails) {
		// A null request yields an empty list with no summary, whereas any non-null request always
		// ends with a CheckSummary.
		if(siteDetails == null) return new ArrayList<ChartEvent>();

		log.info(messages[10] + siteDetails.getState().getName());
		
		CheckState siteState = siteDetails.getState();
		// Total and last measurement are cleared at the start of each check so that values from
		// the previous run do not carry over.
		siteState.setTotal(0.0);
		siteState.setLastMeasurement(0L);
		
		HttpClient client = createHttpClient();
		List<ChartEvent> checkResults = new ArrayList<ChartEvent>();
		if(siteDetails.getMeasurements() != null){
			for(Measurement measurement : siteDetails.getMeasurements()){
				// The row is filled in beforehand so the finally block still has a row to add if
				// fetchOnce throws an unexpected exception.
				MeasurementRow row = new MeasurementRow(measurement);
				try{
					row = fetchOnce(client, siteState, measurement);
				}catch(FetchException fe){
					// A FetchException means a redirect; followRedirect fetches again from the
					// carried location, and its row replaces this one.
					row = followRedirect(client, siteState, measurement, fe.getLocation(), fe.getResultCode());
					fe.printStackTrace();
				}catch (Exception e){
					log.info(messages[3] + siteState + "" + measurement, e);
					row.setError(messages[6] + e.getLocalizedMessage());	
					e.printStackTrace();
				}finally{
					// The finally block adds exactly one row per measurement, whichever path was
					// taken.
					checkResults.add(row);
					siteState.setLastMeasurement(row.getMeasurementId());
				}
				// On error, the state records the message and this measurement's own id. A later
				// measurement overwrites the id in its finally block but leaves the error in
				// place.
				if(row.getError() != null){
					siteState.setLastError(row.getError());
					siteState.setLastMeasurement(Long.valueOf(measurement.getId()));
				}
			}
		}
		
		CheckSummary checkSummary = new CheckSummary(siteState);
		checkSummary.setError(siteState.getLastError());
		checkSummary.setLastMeasurement(siteState.getLastMeasurement().intValue() );
		checkResults.add( checkSummary );
		
		log.info(messages[9] + siteDetails.getState().getName() + messages[8] + checkResults.size());
		
		return checkResults;
	}

	protected HttpSettings createSettings(){
		return new HttpSettings();
	}
	
	/**
	 * Fetch resource once with configured timeout.
	 * Process results according to any configured pattern or status codes.
	 */
	private MeasurementRow fetchOnce(HttpClient client, CheckState siteState,
			Measurement measurement) throws FetchException {
		MeasurementRow row = new MeasurementRow(measurement);
		// The parameters are set on the one client shared by the whole check, so each measurement
		// overwrites the values left by the previous one. The timeout is given in seconds and
		// converted to milliseconds: 30 becomes 30000.
		client.getParams().setParameter(messages[2], siteState.getServerName());
		int timeOut = measurement.getTimeout() * 1000;
		client.getParams().setParameter(messages[7], timeOut );
		client.getParams().setParameter(messages[5], timeOut );
		
		String url = applyReplacements(siteState, measurement.getUrl());
		// The comparison lowercases the URL, so either prefix in any case is kept; a URL with
		// neither prefix gets the first prefix prepended.
		if( url != null && !url.toLowerCase().startsWith(httpPrefix) && !url.toLowerCase().startsWith(httpsPrefix) )
			url = httpPrefix + url;
		String queryString = applyReplacements(siteState, measurement.getQuery());
		
		HttpMethodBase method;
		// A null or empty query gives a GET, anything else a POST; in both cases the query string
		// is set on the request URL.
		if( StringUtils.isEmpty(queryString))
			method = new GetMethod(url);
		else
			method = new PostMethod(url);
		method.setQueryString(queryString);
		
		try{
			StopWatch stopWatch = new StopWatch();
    		stopWatch.start();
			// The stopwatch covers both the request and the body read, so the response time
			// includes the download.
			int resultCode = client.executeMethod(method);
			String body =  StringUtils.defaultString(method.getResponseBodyAsString());
			stopWatch.stop();
			double waitSeconds = stopWatch.getTime()/1000.0;
            Header locationField = method.getResponseHeader(locationHeader);
            // A redirect code with a Location header ends this fetch by throwing. A relative
            // location is joined to the request URI after its path and query are stripped, so a
            // Location of /login becomes the request's scheme and host followed by /login.
            if( isRedirect(resultCode) && locationField != null ){
            	URI uri = method.getURI();
            	uri.setQuery(null);
            	uri.setPath(null);
            	String location = locationField.getValue();
            	throw new FetchException(resultCode, new URI(location, false).isAbsoluteURI() ? location : (new StringBuilder(uri.toString())).append("").append(location).toString(), null );
            }

    		row.setResponseCode(resultCode);
    		// Speed is body characters per second, taken as length times 1000 divided by the
    		// elapsed milliseconds, with 0 ms treated as 1. For example, 50000 characters in 250
    		// ms gives 200000.
    		row.setDownloadSpeed(body.length() *1000.0/((stopWatch.getTime()==0?1:stopWatch.getTime())));
    		row.setResponseTime(waitSeconds);
    		row.setTimestamp(new Date());

			// The expected status is matched by substring, so "200,301" accepts both 200 and 301.
			// On a mismatch the row returns at once unless MonitorScheduler.debugFlag is set, in
			// which case the pattern check also runs and may replace the error.
			if(	!StringUtils.isEmpty(measurement.getExpectedStatus()) && 
					!StringUtils.contains(measurement.getExpectedStatus(), String.valueOf(resultCode)) ){
    			row.setError(statusMismatchMessage);
    			if(!MonitorScheduler.debugFlag)
    				return row;
    		}
    		
    		if( !StringUtils.isEmpty(measurement.getPattern()) ){
    			String regex = measurement.getPattern();
    			// find accepts a match anywhere in the body. An invalid regex throws
    			// PatternSyntaxException, which is not an IOException, so it passes through to
    			// checkSite's general handler.
    			Pattern pattern = Pattern.compile(regex);
    			Matcher matcher = pattern.matcher(body);
    			boolean hasPattern = matcher.find();
    			if(! hasPattern)
    				row.setError(patternMismatchMessage);
    		}
    		
		} catch (UnknownHostException e){
			log.info(messages[3] + siteState + "" + measurement, e);
			row.setError(messages[4] + e.getMessage());
			e.printStackTrace();
		} catch (IOException e){
			log.info(messages[3] + siteState + "" + measurement, e);
			row.setError(messages[6] + e.getMessage());
			e.printStackTrace();
		} finally {
			// The connection is released here even when a FetchException leaves the method.
			method.releaseConnection();
		}
		return row;
	}
	
	private MeasurementRow followRedirect(HttpClient client,
			CheckState siteState, Measurement measurement, String newURI, int resultCode) {
		MeasurementRow row = new MeasurementRow(measurement);
		// Only 301, 302, 303 and 307 are followed; 300, 304 and 305 end as a row with that code
		// and an error.
		if( !isFollowableRedirect(resultCode)){
			row.setResponseCode(resultCode);
			row.setError(notRedirectMessage);
			return row;
		}
		int tries = 1;
		// The new location is written into the Measurement itself, because fetchOnce reads the URL
		// from there.
		measurement.setUrl(newURI);
		while(true){
			if( tries > maxRetries ){
				log.info(maxRetriesMessage + messages[1] + siteState + measurement);
				row.setError(maxRetriesMessage);
				break;
			}
			try{
				log.info(messages[0] + tries + "" + siteState + measurement); 
				row = fetchOnce(client, siteState, measurement);
				break;
			}catch (FetchException fe){
				// Each further redirect records its code and moves the measurement's URL on before
				// the next try.
				row.setResponseCode(fe.getResultCode());
				measurement.setUrl(fe.getLocation());
				tries++;
			}
		}
		return row;
	}

	private boolean isRedirect(int resultCode) {
		// Covers 300 to 305 and 307, including 304, so a Not Modified reply that has a Location
		// header also counts as a redirect.
		if( resultCode == HttpStatus.SC_MOVED_PERMANENTLY || resultCode == HttpStatus.SC_MOVED_TEMPORARILY ||
				resultCode == HttpStatus.SC_SEE_OTHER || resultCode == HttpStatus.SC_TEMPORARY_REDIRECT ||
				resultCode == HttpStatus.SC_MULTIPLE_CHOICES || resultCode == HttpStatus.SC_NOT_MODIFIED || resultCode == HttpStatus.SC_USE_PROXY ){
			return true;
		}
		return false;
	}
	private boolean isFollowableRedirect(int resultCode) {
		if( resultCode == HttpStatus.SC_MOVED_PERMANENTLY || resultCode == HttpStatus.SC_MOVED_TEMPORARILY ||
				resultCode == HttpStatus.SC_SEE_OTHER || resultCode == HttpStatus.SC_TEMPORARY_REDIRECT )
		return true;
		return false;
	}
	
	private HttpClient createHttpClient() {
		HttpClient client = new HttpClient();
		// All measurements in one check reuse this client, so cookies set by an earlier
		// measurement are sent with the later ones.
		client.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		client.getParams().setParameter(messages[12], true);
		return client;
	}

	/**
	 * Apply property "replacements" to a string
	 */
	private String applyReplacements(CheckState siteState, String string) 
	{
		String replacementString = siteState.getReplacements();
		// The replacements string is split on whitespace. A token is applied only when it splits
		// into exactly two parts, the first replaced by the second; other tokens are ignored.
		// Tokens are applied in order, so a later token works on the result of the earlier ones.
		String[] splitLines = StringUtils.split(replacementString);
		for(String replacementLine : splitLines ){
			String[] fromToPair = replacementLine.split("");
			if( fromToPair.length == 2 )
				string = StringUtils.replace(string, fromToPair[0], fromToPair[1]);
		}
		return string;
	}
}
