/*
 * Holds one mutable key string and one mutable value string, tied to a ProtocolParams instance.
 */
package com.iflytek.business.operation.impl;

final class ProtocolEntry
{
  public String key;
  final ProtocolParams params;
  public String value;

  public ProtocolEntry(ProtocolParams params, String key, String value)
  {
    this.params = params;
    this.key = key;
    this.value = value;
  }
}
