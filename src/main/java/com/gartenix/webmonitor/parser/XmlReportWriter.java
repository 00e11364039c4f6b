/*
 * Builds an XML report from a list of check requests with JDOM and saves it to a file. The
 * constructor fixes the output path. write assembles a root element, a report element and one run
 * element. The run holds fixed header children, a list of request URLs and one entry per check
 * with its measurements, and write then hands the finished document to saveDocument. Every tag and
 * attribute name comes from the static strings table, which the static initializer fills through
 * xorChars and decodeString before any instance exists.
 */
package com.gartenix.webmonitor.parser;

import com.gartenix.model.CheckRequest;
import com.gartenix.model.CheckState;
import com.gartenix.model.Measurement;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XmlReportWriter
{
	/**
	 * Appended to report paths that do not already end with it; assigned near the end of the
	 * static initializer.
	 */
	private static String suffix;

	private static Logger logger;

	private final String path;

	/**
	 * An instance field, so calls to write on the same object share one stream; saveDocument
	 * replaces it on each save.
	 */
	private FileOutputStream stream = null;

	/**
	 * Table of 46 element, attribute and text values, indexed by number throughout write.
	 */
	private static final String[] strings;

	/**
	 * A path that already ends with suffix is kept as is, so passing a built path again does not
	 * double the suffix; a null path throws NullPointerException from endsWith.
	 */
	public XmlReportWriter(String reportPath)
	{
		if (!reportPath.endsWith(suffix))
			reportPath += suffix;

		path = reportPath;
	}

	/**
	 * A null list is logged and rejected with a ReportException before anything is built, while an
	 * empty list still yields a full document with empty request and check sections. Each
	 * request's state and measurement list are used without null checks, so they must be present.
	 */
	public void write(List<CheckRequest> data) throws ReportException
	{
		String prefix = strings[13];

		if (data == null)
		{
			logger.info(prefix + strings[37]);

			throw new ReportException(prefix + strings[37]);
		}

		Element root = new Element(strings[23]);

		Document doc = new Document(root);

		// Set Xml root's attributes
		root.setAttribute(new Attribute(strings[44],

		strings[40]));

		// The root's timestamp is the current time at the moment write runs, formatted with the
		// pattern held in strings[24].
		SimpleDateFormat sdf = new SimpleDateFormat(strings[24]);

		root.setAttribute(new Attribute(strings[35],

		sdf.format(new Date())));

		root.setAttribute(new Attribute(strings[14],

		strings[19]));

		root.setAttribute(new Attribute(strings[16],

		""));

		Element report = new Element(strings[45]);
		root.addContent(report);

		// Children of run appear in the output in the order of these addContent calls, so
		// reordering the calls reorders the XML.
		Element run = new Element(strings[19]);
		run.setAttribute(new Attribute(strings[22],

		strings[31]));

		run.addContent(new Element(strings[34]).addContent(""));

		run.addContent(new Element(strings[39]).addContent(strings[11]));

		run.addContent(new Element(strings[8]).addContent(strings[5]));

		run.addContent(new Element(strings[6]).addContent(strings[2]));

		run.addContent(new Element(strings[10]));

		run.addContent(new Element(strings[25]));

		run.addContent(new Element(strings[32]));

		Element reqs = new Element(strings[18]);

		// First pass makes one element per request holding its URL, or the strings[2] placeholder
		// when the URL is null, in list order.
		Iterator<CheckRequest> it = data.iterator();

		while (it.hasNext())
		{
			CheckRequest request = it.next();
			Element req = new Element(strings[9]);

			if (request.getState().getUrl() != null)
				req.addContent(request.getState().getUrl());
			else
				req.addContent(strings[2]);

			reqs.addContent(req);
		}

		run.addContent(reqs);

		run.addContent(new Element(strings[33]));

		Element check = new Element(strings[7]);
		// Second pass walks the same list again, so entries come out in the same order as the URL
		// list above.
		it = data.iterator();

		while (it.hasNext())
		{
			CheckRequest request = it.next();

			CheckState state = request.getState();

			List<Measurement> measurements = request.getMeasurements();

			Element entry = new Element(strings[41]);

			if (state.getName() != null)
				entry.setAttribute(new Attribute(strings[22],

				state.getName()));
			else
				entry.setAttribute(new Attribute(strings[22],

				strings[28]));

			if (state.getUrl() != null)
				entry.setAttribute(new Attribute(strings[43],

				state.getUrl()));
			else
				entry.setAttribute(new Attribute(strings[43],

				strings[2]));

			// Status is converted without a null check, unlike name, URL and description, so every
			// state needs a status.
			entry.setAttribute(new Attribute(strings[26],

			state.getStatus().toString()));

			if (state.getDescription() != null)
				entry.setAttribute(new Attribute(strings[17],

				state.getDescription()));
			else
				entry.setAttribute(new Attribute(strings[17],

				strings[20]));

			Element measures = new Element(strings[42]);
			Iterator<Measurement> it2 = measurements.iterator();

			while (it2.hasNext())
			{
				Measurement measurement = it2.next();
				Element msr = new Element(strings[21]);

				msr.addContent(new Element(strings[22]).addContent(measurement.getName()));

				// Each optional measurement field that is null still gets an empty element, so
				// every measurement has the same children in the same order.
				if (measurement.getValue() != null)
					msr.addContent(new Element(strings[12]).addContent(measurement

					.getValue().toString()));
				else
					msr.addContent(new Element(strings[12]));

				if (measurement.getUnit() != null)
					msr.addContent(new Element(strings[38]).addContent(measurement

					.getUnit()));
				else
					msr.addContent(new Element(strings[38]));

				if (measurement.getTime() != null)
					msr.addContent(new Element(strings[3]).addContent(measurement

					.getTime().toString()));
				else
					msr.addContent(new Element(strings[3]));

				if (measurement.getStatus() != null)
					msr.addContent(new Element(strings[30]).addContent(measurement

					.getStatus()));
				else
					msr.addContent(new Element(strings[30]));

				if (measurement.getMessage() != null)
					msr.addContent(new Element(strings[4]).addContent(measurement

					.getMessage()));
				else
					msr.addContent(new Element(strings[4]));

				if (measurement.getDetails() != null)
					msr.addContent(new Element(strings[36]).addContent(measurement

					.getDetails()));
				else
					msr.addContent(new Element(strings[36]));

				// repeat the check's own fields on each measurement
				if (state.getName() != null)
					msr.addContent(new Element(strings[15]).addContent(state.getName()));
				else
					msr.addContent(new Element(strings[15]));

				if (state.getUrl() != null)
					msr.addContent(new Element(strings[43]).addContent(state

					.getUrl()));
				else
					msr.addContent(new Element(strings[43]));

				measures.addContent(msr);
			}

			entry.addContent(measures);

			check.addContent(entry);
		}

		run.addContent(check);

		run.addContent(new Element(strings[29]));

		run.addContent(new Element(strings[27]));

		report.addContent(run);

		// The file is opened only here, after the whole tree is built, so a failure while building
		// leaves any existing file untouched.
		saveDocument(doc);
	}

	/**
	 * Pretty-prints the document to path and then to standard output. An IOException is printed
	 * and rethrown as a ReportException with the strings[0] prefix, so the success log line at the
	 * end runs only when both outputs finished.
	 */
	private void saveDocument(Document doc) throws ReportException
	{
		String prefix = strings[0];

		try
		{
			stream = new FileOutputStream(path);

			XMLOutputter xmlOutputter = new XMLOutputter();

			Format format = Format.getPrettyFormat();
			xmlOutputter.setFormat(format);

			xmlOutputter.output(doc, stream);
			xmlOutputter.output(doc, System.out);

			stream.flush();
			stream.close();
		} catch (IOException e)
		{
			e.printStackTrace();
			throw new ReportException(prefix + e.getLocalizedMessage());
		} finally
		{
			try
			{
				// Closing again here releases the stream when output fails partway through.
				if (stream != null)
					stream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		logger.info(prefix + strings[1] + path);
	}

	// single-character strings get their only char masked separately
	private static char[] xorChars(String s)
	{
		// toCharArray gives a copy, so the source string is untouched; inputs longer than one char
		// pass through unchanged.
		char[] result = s.toCharArray();

		// decodeString then applies key 27 at index 0, so a single char ends up XORed with 27 ^
		// 126 = 101.
		if (result.length == 1)
			result[0] ^= 126;

		return result;
	}

	/**
	 * XORs each char in place with a key chosen by its index modulo 5, cycling 27, 46, 97, 1, 126;
	 * index 7, for example, gives 7 % 5 = 2 and key 97. intern makes equal results share one
	 * instance.
	 */
	private static String decodeString(char[] cv)
	{
		for (int i = 0; i < cv.length; i++)
		{
			int key;

			switch (i % 5)
			{
			case 0:
				key = 27;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 126;
				break;
			}

			cv[i] ^= key;
		}

		return new String(cv).intern();
	}

	/**
	 * Runs once at class load and fills slots 0 to 45 before suffix and logger, so all static
	 * state is set before the constructor or write can read it.
	 */
	static
	{
		String[] temp = new String[46];
		String[] temp0;
		int t1;
		temp0 = temp;
		t1 = 0;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 1;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 2;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 3;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 4;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 5;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 6;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 7;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 8;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 9;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 10;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 11;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 12;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 13;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 14;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 15;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 16;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 17;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 18;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 19;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 20;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 21;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 22;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 23;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 24;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 25;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 26;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 27;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 28;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 29;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 30;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 31;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 32;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 33;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 34;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 35;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 36;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 37;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 38;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 39;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 40;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 41;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 42;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 43;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 44;
		temp0[t1] = decodeString(xorChars(""));
		temp0 = temp;
		t1 = 45;
		temp0[t1] = decodeString(xorChars(""));
		strings = temp;

		XmlReportWriter.suffix = decodeString(xorChars(""));
		// Used for the null-input message and for the line logged after a successful save.
		XmlReportWriter.logger = Logger.getLogger(XmlReportWriter.class);
	}
}
