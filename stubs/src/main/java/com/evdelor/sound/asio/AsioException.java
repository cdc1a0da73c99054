package com.evdelor.sound.asio;

// -----------------------------------------------------------------
// AsioException - stand-in for the ASIO host binding's error type.
// Stand-in: the real binding is native and absent here. Unchecked, as
// its callers catch it around plain line calls.
// -----------------------------------------------------------------
public class AsioException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AsioException(String message) {
        super(message);
    }
}
