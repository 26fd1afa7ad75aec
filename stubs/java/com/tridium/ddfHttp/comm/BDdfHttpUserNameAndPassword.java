// Stand-in for the station framework's HTTP user name and password settings.
package com.tridium.ddfHttp.comm;

import javax.baja.security.BUsernameAndPassword;

public class BDdfHttpUserNameAndPassword extends BUsernameAndPassword
{
  public BDdfHttpUserNameAndPassword() { }
}
