// Stand-in for the station framework's HTTP authentication helper: reads the server's
// WWW-Authenticate challenge and answers it with Basic credentials.
package com.tridium.ddfHttp.comm;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.baja.net.UrlConnection;
import javax.baja.security.BUsernameAndPassword;

public class DdfAuthenticationHelper
{
  public DdfAuthenticationHelper(URL url, BUsernameAndPassword credentials, UrlConnection conn)
  {
    this.url = url;
    this.webUsernameAndPassword = credentials;
    this.webAuthenticateHeader = conn == null ? null : conn.getResponseHeader("WWW-Authenticate");
  }

  /** The value of name="value" (or name=value) in the challenge. */
  public String getValue(String name, String header)
  {
    Matcher m = Pattern.compile(name + "=\"?([^\",]*)\"?", Pattern.CASE_INSENSITIVE).matcher(header);
    if (!m.find()) throw new IllegalArgumentException("No " + name + " in " + header);
    return m.group(1);
  }

  public String getAuthorization()
  {
    String up = webUsernameAndPassword.getUsername() + ":" + webUsernameAndPassword.getPassword();
    return "Basic " + Base64.getEncoder().encodeToString(up.getBytes(StandardCharsets.UTF_8));
  }

  protected URL url;
  protected String webAuthenticateHeader;
  protected BUsernameAndPassword webUsernameAndPassword;
}
