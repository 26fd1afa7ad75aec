// Stand-in for the station framework's system entry: type loading and the licence manager.
package javax.baja.sys;

import java.util.concurrent.ConcurrentHashMap;
import javax.baja.license.LicenseManager;

public final class Sys
{
  public static Type loadType(Class<?> cls) { return types.computeIfAbsent(cls, Type::new); }

  public static LicenseManager getLicenseManager() { return licenseManager; }

  private static final ConcurrentHashMap<Class<?>, Type> types = new ConcurrentHashMap<>();
  private static final LicenseManager licenseManager = new LicenseManager();
}
