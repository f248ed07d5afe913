package com.iflytek.util.xml;

/**
 * XML root node. Providing functions of creating and removing root.
 */
public class XmlDoc
{
	/** Root of XML structure. */
	private XmlElement root;

    /* Creates a XmlElement called name as the root of document. */
    public XmlElement addRoot(String name)
    {
    	// Replaces any existing root. The earlier root and its subtree are no longer referenced by
    	// this document.
    	root = new XmlElement(name);
    	return root;
    }
    
    /* Gets the root node. */
    public XmlElement getRoot()
    {
    	return root;
    }

    /* Removes the root node from the XmlDoc. Returns the root node removed. */
    public XmlElement removeRoot()
    {
    	// After this call getRoot returns null until addRoot is called again.
    	XmlElement r = root;
    	root = null;
    	return r;
    }
}
