/*
 * Checked exception for binding failures, with a message and an optional cause.
 */
package app.siren2;

public class BindingException extends Exception
{
    public BindingException(String detailMessage)
    {
        super(detailMessage);
    }

    public BindingException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }
}
