/*
 * Stand-in for the Java Communications API's UnsupportedCommOperationException: the device
 * refused a setting.
 */
package javax.comm;

public class UnsupportedCommOperationException extends Exception
{
}
