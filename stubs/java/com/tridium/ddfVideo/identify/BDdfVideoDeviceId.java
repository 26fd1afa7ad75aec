// Stand-in for the station framework's camera id: a description and the existing-device test.
package com.tridium.ddfVideo.identify;

import com.tridium.ddf.identify.BDdfIdParams;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

public class BDdfVideoDeviceId extends BDdfIdParams
{
  public static final Property description = newProperty(0, "", null);

  public String getDescription() { return getString(description); }
  public void setDescription(String v) { setString(description, v, null); }

  public BDdfVideoDeviceId() { }

  public boolean isExisting(BDdfIdParams id, Context cx) { return id != null && id.equivalent(this); }
}
