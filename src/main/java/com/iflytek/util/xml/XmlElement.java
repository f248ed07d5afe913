package com.iflytek.util.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * XML element: a name, its text value and its child elements grouped by name in document order.
 */
public class XmlElement
{
	/** Name of the element. */
	private String name;

	/** Text directly inside the element, trimmed; null when there is none. */
	private String value;

	/** Child elements by name; children of the same name keep their order. */
	private LinkedHashMap<String, List<XmlElement>> subElements = new LinkedHashMap<String, List<XmlElement>>();

	public XmlElement(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	/* Adds a child element called name and returns it. */
	public XmlElement addSubElement(String name)
	{
		// Always adds a new child, even when one of that name exists. The new child goes last in
		// the list for its name.
		XmlElement element = new XmlElement(name);
		List<XmlElement> list = subElements.get(name);
		if (list == null)
		{
			list = new ArrayList<XmlElement>();
			subElements.put(name, list);
		}
		list.add(element);
		return element;
	}

	public LinkedHashMap<String, List<XmlElement>> getSubElements()
	{
		// The live map, so changing it changes this element. For <a><b/><c/><b/></a> the keys are
		// b then c, so order across names is lost.
		return subElements;
	}
}
