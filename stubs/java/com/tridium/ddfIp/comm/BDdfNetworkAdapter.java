// Stand-in for the station framework's network adapter setting: the station's own address.
package com.tridium.ddfIp.comm;

import java.net.InetAddress;
import java.net.UnknownHostException;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;

public class BDdfNetworkAdapter extends BStruct
{
  public static final Property ipAddress = newProperty(0, "127.0.0.1", null);

  public String getIpAddress() { return getString(ipAddress); }
  public void setIpAddress(String v) { setString(ipAddress, v, null); }

  public InetAddress getInetAddress() throws UnknownHostException { return InetAddress.getByName(getIpAddress()); }
}
