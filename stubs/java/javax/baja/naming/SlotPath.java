// Stand-in for the station framework's slot path: a path of slot names, and name escaping.
package javax.baja.naming;

public final class SlotPath
{
  public SlotPath(String body) { this.body = body; }

  public String toDisplayString() { return body; }
  public String toString() { return body; }

  /** Escapes every character that is not a letter, digit or '_' as $xx (hex). */
  public static String escape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (char c : s.toCharArray())
    {
      if (Character.isLetterOrDigit(c) && c < 128 || c == '_') sb.append(c);
      else sb.append('$').append(String.format("%02x", (int)c));
    }
    return sb.toString();
  }

  public static String unescape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); ++i)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 2 < s.length())
      {
        sb.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else sb.append(c);
    }
    return sb.toString();
  }

  private final String body;
}
