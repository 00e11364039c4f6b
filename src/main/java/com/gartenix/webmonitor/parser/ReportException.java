/*
 * Checked exception carrying only a message, thrown when writing a report fails.
 */
package com.gartenix.webmonitor.parser;

public class ReportException extends Exception
{
	public ReportException(String str) 
	{
		super(str);
	}
}
