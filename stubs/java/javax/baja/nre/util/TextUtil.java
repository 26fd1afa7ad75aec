// Stand-in for the station framework's text helpers.
package javax.baja.nre.util;

public final class TextUtil
{
  /** Splits at every separator and trims each part. */
  public static String[] splitAndTrim(String s, char sep)
  {
    String[] parts = s.split(java.util.regex.Pattern.quote(String.valueOf(sep)), -1);
    for (int i = 0; i < parts.length; ++i) parts[i] = parts[i].trim();
    return parts;
  }
}
