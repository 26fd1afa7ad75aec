// Stand-in for the station framework's escaping helpers; `slot` escapes slot names.
package com.tridium.util;

import javax.baja.naming.SlotPath;

public final class EscUtil
{
  public static final Escaper slot = new Escaper();

  public static final class Escaper
  {
    public String escape(String s) { return SlotPath.escape(s); }
    public String unescape(String s) { return SlotPath.unescape(s); }
  }
}
