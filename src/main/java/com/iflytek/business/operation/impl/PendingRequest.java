/*
 * Pairs a request body with the HttpSimpleRequest that carries it, on behalf of the owning
 * OperationManager.
 */
package com.iflytek.business.operation.impl;

import com.iflytek.http.interfaces.HttpSimpleRequest;

final class PendingRequest
{
  byte[] body;
  HttpSimpleRequest request;

  final OperationManager manager;

  PendingRequest(OperationManager manager)
  {
    this.manager = manager;
  }
}
