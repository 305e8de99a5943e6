// Stand-in for the HTTP method enum of a library built into the app (not served).
package http;

public enum HttpMethod {
    CONNECT, DELETE, GET, HEAD, OPTIONS, PATCH, POST, PUT, TRACE
}
