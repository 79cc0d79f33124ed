/*
 * Stand-in for the Java Communications API's PortInUseException: the port could not be opened.
 */
package javax.comm;

public class PortInUseException extends Exception
{
}
