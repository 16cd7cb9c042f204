/*
 * Checked exception whose three constructors pass a message, a cause, or both straight to
 * Exception.
 */
package com.alronia.bsmart.Service;

@SuppressWarnings("serial")
public class NoServiceException extends Exception {

    public NoServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoServiceException(String message) {
        super(message);
    }
    public NoServiceException(Throwable cause) {
        super(cause);
    }

}
