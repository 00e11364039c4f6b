/*
 * Keeps TestListener instances in a Swing EventListenerList and hands any event object to each of
 * them synchronously on the caller's thread.
 */
package com.gartenix.webmonitor.forms;

import javax.swing.event.EventListenerList;

public class EventSource
{
	protected EventListenerList listeners = new EventListenerList();

    public static boolean enabled;
	
    public void addListener(TestListener listener)
	{
		listeners.add(TestListener.class, listener);
	}

	public void removeListener(TestListener listener)
	{
		listeners.remove(TestListener.class, listener);
	}

    /**
     * Notifies the registered listeners, the last added first.
     */
	public void fireEvent(Object event)
	{
		Object[] list = listeners.getListenerList();
		// getListenerList holds class/listener pairs, so the loop steps back two at a time from
		// the last pair, and the class check skips entries registered under other types.
		for (int i = list.length-2; i >= 0; i-=2)
		{
			if (list[i]==TestListener.class)
			{
				((TestListener)list[i+1]).handleEvent(event);
			}
		}
	}
}
