/*
 * OkHttp interceptor that resends a request after a thrown failure, pausing longer each time, and
 * hands back the first response that arrives.
 */
package app.tasks;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RetryInterceptor implements Interceptor {
    public final XmlFetcher client;

    public RetryInterceptor(XmlFetcher client) {
        this.client = client;
    }

    // retries the request up to 3 times, waiting longer after each failure
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        int attempt = 1;
        while (true) {
            try {
                // Any response is returned at once, even one with an error status; only a thrown
                // exception leads to another try.
                return attempt <= 3 ? chain.proceed(request) : null;
            } catch (Exception e) {
                // A cancelled call is rethrown straight away instead of being retried.
                if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                    throw e;
                }
                if (attempt >= 3) {
                    throw e;
                }
                try {
                    // The pause grows with the attempt count: 1000 ms after the first failure and
                    // 2000 ms after the second. The third failure is rethrown.
                    Thread.sleep(attempt * 1000);
                    attempt++;
                } catch (InterruptedException e2) {
                    // An interruption during the pause is wrapped as an unchecked exception.
                    throw new RuntimeException(e2);
                }
            }
        }
    }
}
