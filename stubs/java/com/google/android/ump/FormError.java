/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: the members MainActivity calls. */
package com.google.android.ump;

public class FormError {
    /**
     * The SDK's getErrorCode and getMessage are absent here.
     */
    protected final int errorCode;
    protected final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
