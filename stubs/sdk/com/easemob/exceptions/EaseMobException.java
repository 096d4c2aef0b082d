package com.easemob.exceptions;

/**
 * Stand-in for EaseMob (环信) SDK 2.x: a failed chat call with its error code.
 */
public class EaseMobException extends Exception {
    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
