// A stand-in for Fast Android Networking's StringRequestListener, under the name its callers use.
package callback;

import com.androidnetworking.error.ANError;

public interface ResponseListener {
    void onResponse(String response);

    void onError(ANError error);
}
