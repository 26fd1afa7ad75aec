// Stand-in for the station framework's user name and password credentials.
package javax.baja.security;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;

public class BUsernameAndPassword extends BStruct
{
  public static final Property username = newProperty(0, "", null);
  public static final Property password = newProperty(0, "", null);

  public String getUsername() { return getString(username); }
  public void setUsername(String v) { setString(username, v, null); }
  public String getPassword() { return getString(password); }
  public void setPassword(String v) { setString(password, v, null); }
}
