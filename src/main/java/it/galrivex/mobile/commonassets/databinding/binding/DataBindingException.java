/*
 * Checked exception for data binding failures, built from a message, a cause, or both.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

public class DataBindingException extends Exception{

    public DataBindingException(String message){
        super(message);
    }
    public DataBindingException(Throwable tr){
        super(tr);
    }
    public DataBindingException(String message, Throwable tr){
        super(message,tr);
    }
}
