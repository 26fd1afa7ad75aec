// Stand-in for the station framework's failed-response exception.
package com.tridium.ddf.comm.rsp;

public class DdfResponseException extends Exception
{
  public DdfResponseException(String msg) { super(msg); }
  public DdfResponseException(Throwable cause) { super(cause.toString(), cause); }
}
