/*
 * IOException that records its AitalkResource and has no message or cause.
 */
package com.iflytek.aitalk;

import java.io.IOException;

public final class ResourceOpenException extends IOException {
final AitalkResource resource;

public ResourceOpenException(AitalkResource resource) {
	super();

	this.resource = resource;
}
}
