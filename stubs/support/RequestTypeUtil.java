// Stand-in for the ads SDK's request-type helper: the value a request type is sent as.
package support;

public final class RequestTypeUtil {
    public static int getRequestType(int kind) {
        return kind;
    }
}
