// Stand-in for the station framework's HTTP exchange helper: one GET per doGetOrPost; a 401
// challenge is answered once with the credentials makeAuthenticationHelper chooses.
package com.tridium.ddfHttp.comm;

import java.net.URL;
import javax.baja.net.UrlConnection;
import javax.baja.security.BUsernameAndPassword;

public class DdfHttpHelper
{
  public DdfHttpHelper(BDdfHttpTransmitter transmitter) { this.ddfHttpTransmitter = transmitter; }

  /** Connects to the URL and returns the open connection, authenticated when the server asks. */
  public UrlConnection open(URL url, int timeout) throws Exception
  {
    this.url = url;
    this.timeout = timeout;
    authorization = null;
    int status = doGetOrPost();
    if (status == 401)
    {
      mostRecentBajaUrlConnection.close();
      DdfAuthenticationHelper auth = makeAuthenticationHelper(ddfHttpTransmitter.getHttpCommunicator().getCredentials());
      authorization = auth.getAuthorization();
      doGetOrPost();
    }
    return mostRecentBajaUrlConnection;
  }

  protected int doGetOrPost() throws Exception
  {
    mostRecentJavaUrl = url;
    UrlConnection conn = new UrlConnection(url);
    conn.setTimeout(timeout);
    if (authorization != null) conn.setRequestHeader("Authorization", authorization);
    mostRecentBajaUrlConnection = conn;
    try { conn.connect(); }
    catch (Exception e) { conn.close(); throw e; }
    return conn.getStatusCode();
  }

  protected DdfAuthenticationHelper makeAuthenticationHelper(BUsernameAndPassword credentials)
  {
    return new DdfAuthenticationHelper(mostRecentJavaUrl, credentials, mostRecentBajaUrlConnection);
  }

  protected BDdfHttpTransmitter ddfHttpTransmitter;
  protected URL mostRecentJavaUrl;
  protected UrlConnection mostRecentBajaUrlConnection;
  private URL url;
  private int timeout;
  private String authorization;
}
