package com.tridium.dedicatedMicros.comm;

import com.tridium.ddfHttp.comm.DdfAuthenticationHelper;

import java.net.URL;

import javax.baja.net.UrlConnection;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BajaRuntimeException;

/**
 * DedicatedAuthenticationHelper helps make sure the context
 * password/usernames are given to the Dedicated Micros DVRs
 * properly.
 * <p/>
 */
public class DedicatedAuthenticationHelper
    extends DdfAuthenticationHelper
{
  /**
   * This is where we figure out what context of username and password
   * we want to use. There are 2 types: the configuration credentials
   * for the "WebPage Configuration" realm, and the normal credentials
   * for everything else.
   */ 
  public DedicatedAuthenticationHelper(BDedicatedHttpCommunicator parentObj, URL url, BUsernameAndPassword cfg, UrlConnection conn)
  {
      super(url, cfg, conn);
      try
      {
        //challenge may be null
        if (getValue("realm", webAuthenticateHeader).equals("WebPage Configuration")) 
          super.webUsernameAndPassword = parentObj.getConfigCredentials();
        else
          super.webUsernameAndPassword = parentObj.getCredentials();
      }
      catch (Exception e)
      {
        // rethrow as a runtime exception
        throw new BajaRuntimeException("Unable to perform authenication to " + "Dedicated Micros equipment. Please have my program fixed.", e);
      }
  }
}
