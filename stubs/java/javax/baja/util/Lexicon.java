// Stand-in for the station framework's lexicon: the module's texts, read from the resource
// lexicon.properties in the module's root package (the first three package names).
package javax.baja.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Lexicon
{
  public static Lexicon make(Class<?> cls)
  {
    String[] p = cls.getPackage().getName().split("\\.");
    String root = String.join("/", java.util.Arrays.copyOf(p, Math.min(3, p.length)));
    Properties props = new Properties();
    try (InputStream in = cls.getResourceAsStream("/" + root + "/lexicon.properties"))
    {
      if (in != null) props.load(in);
    }
    catch (IOException e) { throw new IllegalStateException(e); }
    return new Lexicon(props);
  }

  private Lexicon(Properties props) { this.props = props; }

  /** The text for the key, or the key itself when the lexicon lacks it. */
  public String getText(String key) { return props.getProperty(key, key); }

  private final Properties props;
}
