/*
 * Stand-in for the licensing library's callback: the answers a licence check gives.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
    void allow();

    void dontAllow();

    void applicationError(ApplicationErrorCode errorCode);

    /**
     * Empty here, unlike the library's enum, which lists error codes.
     */
    enum ApplicationErrorCode {
    }
}
