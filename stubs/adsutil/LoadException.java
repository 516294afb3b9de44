// Stand-in for the ads SDK's dynamite-loading failure.
package adsutil;

public final class LoadException extends Exception {
    public LoadException(Throwable cause) {
        super(cause);
    }
}
