// Stand-in for the station framework's download action parameters.
package javax.baja.driver.loadable;

import javax.baja.sys.BStruct;

public class BDownloadParameters extends BStruct
{
}
