/*
 * Keeps the most recent measurement rows in a fixed-size array. A one-permit semaphore makes
 * writes from the timer thread and snapshots taken by readers wait for each other. onResult
 * ignores any event that is not a MeasurementRow instance.
 */
package com.gartenix.webmonitor.fetch;

import com.gartenix.model.ChartEvent;
import com.gartenix.model.MeasurementRow;

import java.util.concurrent.Semaphore;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResultBuffer implements ResultListener {

	private final Log log = LogFactory.getLog(getClass());
	private final Semaphore lock = new Semaphore(1);

	private final MeasurementRow[] results;
	private static final String[] messages;
	
	static{
		messages = new String[]{decode(""), decode("")};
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
				case 0:	xorKey = 45; break;
				case 1:	xorKey = 4; break;
				case 2:	xorKey = 41; break;
				case 3:	xorKey = 39; break;
				default:	xorKey = 119; break;
			}
			chars[index] = (char) (chars[index] ^ xorKey);
			index++;
		}
		return new String(chars).intern();
	}
	
	public ResultBuffer(int capacity) {
		results = new MeasurementRow[capacity];
	}
	
	@Override
	public void onResult(ChartEvent result) {
		// The flag makes sure the permit is released only after a successful acquire; if the wait
		// is interrupted, the result is dropped and a line is logged.
		boolean locked = false;
		try{
			lock.acquire();
			locked = true;
			if( result instanceof MeasurementRow )
				store((MeasurementRow) result);
		}catch (InterruptedException ie){
			log.info(messages[0]);
		}finally{
			if( locked )
				lock.release();
		}
	}

	/**
	 * Get thread safe snapshot of buffer
	 */
	public MeasurementRow[] snapshot(){
		MeasurementRow[] copy = null;
		boolean locked = false;
		try{
			lock.acquire();
			locked = true;
			// The clone is shallow: the caller gets a new array, but the rows in it are the same
			// objects. If interrupted, the method returns null.
			copy = results.clone();
		}catch (InterruptedException ie){
			log.info(messages[1]);
		}finally{
			if( locked )
				lock.release();
		}
		return copy;
	}
	
	private void store(MeasurementRow result) {
		// Shifts every slot left by one, dropping the oldest row at index 0 and putting the newest
		// at the end. With capacity 3 holding [a,b,c], storing d gives [b,c,d]; until the buffer
		// fills, the empty slots stay null at the front.
		for(int i = 0; i < results.length -1 ; i++)
			results[i] = results[i+1];
		results[results.length -1] = result;
	}
	
}
