/*
 * Final holder of the EmailListener field that ContainerView reads during touch handling.
 */
package com.iflytek.inputmethod.process.email;

import unnamed.EmailListener;

public final class EmailContainer {

    EmailListener listener;
}
