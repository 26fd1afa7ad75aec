// Stand-in for the station framework's licence manager. There is no licence here: every
// feature is refused, always.
package javax.baja.license;

public final class LicenseManager
{
  public Feature getFeature(String vendor, String feature)
  {
    throw new FeatureNotLicensedException("Feature not licensed: " + vendor + ":" + feature);
  }
}
