// Stand-in for the station framework's upload action parameters.
package javax.baja.driver.loadable;

import javax.baja.sys.BStruct;

public class BUploadParameters extends BStruct
{
}
