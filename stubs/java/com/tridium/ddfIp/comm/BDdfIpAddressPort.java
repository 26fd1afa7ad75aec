// Stand-in for the station framework's IP address and port settings.
package com.tridium.ddfIp.comm;

import java.net.InetAddress;
import java.net.UnknownHostException;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;

public class BDdfIpAddressPort extends BStruct
{
  public static final Property ipAddress = newProperty(0, "127.0.0.1", null);
  public static final Property ipPort = newProperty(0, 0, null);

  public String getIpAddress() { return getString(ipAddress); }
  public void setIpAddress(String v) { setString(ipAddress, v, null); }
  public int getIpPort() { return getInt(ipPort); }
  public void setIpPort(int v) { setInt(ipPort, v, null); }

  public InetAddress getInetAddress() throws UnknownHostException { return InetAddress.getByName(getIpAddress()); }
}
