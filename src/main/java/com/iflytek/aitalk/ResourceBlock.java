/*
 * Holds a path, offset and length tied to one AitalkResource; the byte argument is ignored.
 */
package com.iflytek.aitalk;

final class ResourceBlock {
public String path;
public int offset;
public int length;

final AitalkResource resource;

private ResourceBlock(AitalkResource resource) {
	this.resource = resource;
}

ResourceBlock(AitalkResource resource, byte unused) {
	this(resource);
}
}
