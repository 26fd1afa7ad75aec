// Stand-in for the station framework's struct: a complex value with fixed properties.
package javax.baja.sys;

public abstract class BStruct extends BComplex
{
}
