// Stand-in for Applozic's ApplozicException (not served).
package com.applozic.mobicomkit.exception;

public class ApplozicException extends Exception {
    public ApplozicException(String message) {
        super(message);
    }
}
