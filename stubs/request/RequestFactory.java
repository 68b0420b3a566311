// A stand-in for Fast Android Networking's AndroidNetworking.get(url), under the name its callers
// use.
package request;

public final class RequestFactory {

    private RequestFactory() {
    }

    public static RequestBuilder.RequestBuilderChain get(String url) {
        return new RequestBuilder.RequestBuilderChain(url);
    }
}
