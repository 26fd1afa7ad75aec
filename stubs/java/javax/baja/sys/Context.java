// Stand-in for the station framework's call context (only passed through).
package javax.baja.sys;

public interface Context
{
}
