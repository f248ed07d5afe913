package com.iflytek.util.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses XML text into an XmlDoc.
 */
public class XmlParser
{
	/* Parses text; throws when it is not well-formed XML. */
	public static XmlDoc parse(String text) throws XmlPullParserException, IOException
	{
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(text));
		XmlDoc doc = new XmlDoc();
		// stack and texts always have the same size: one text buffer for each open element.
		ArrayList<XmlElement> stack = new ArrayList<XmlElement>();
		ArrayList<StringBuilder> texts = new ArrayList<StringBuilder>();
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			switch (event)
			{
			case XmlPullParser.START_TAG:
				XmlElement element;
				if (stack.isEmpty())
				{
					element = doc.addRoot(parser.getName());
				}
				else
				{
					element = stack.get(stack.size() - 1).addSubElement(parser.getName());
				}
				stack.add(element);
				texts.add(new StringBuilder());
				break;
			case XmlPullParser.TEXT:
				// Text outside the root element is dropped.
				if (!texts.isEmpty())
				{
					// Only direct text is kept, joined across children: <a>x<b/>y</a> gives a the
					// value "xy".
					texts.get(texts.size() - 1).append(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				XmlElement ended = stack.remove(stack.size() - 1);
				String value = texts.remove(texts.size() - 1).toString().trim();
				// Text that is only whitespace becomes null.
				ended.setValue(value.length() == 0 ? null : value);
				break;
			default:
				break;
			}
			event = parser.next();
		}
		return doc;
	}
}
