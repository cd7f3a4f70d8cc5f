/*
 * Mutable holder pairing an int status, initially -1, with text.
 */
package com.iflytek.aipsdk.util;

public final class StatusHolder
{
  public int status = -1;
  public String text;

  public StatusHolder() {}

  public StatusHolder(byte unused)
  {
    this();
  }
}
