package app.tasks;

import java.util.Objects;

import i4.r_2;
import i4.v_2;
import i4.x_2;
import n4.f_2;

public final class RetryInterceptor implements r_2 {
    public final XmlFetcher client;

    public RetryInterceptor(XmlFetcher client) {
        this.client = client;
    }

    // retries the request up to 3 times, waiting longer after each failure
    @Override
    public final x_2 a(r_2.a_2 chain) {
        Objects.requireNonNull(client);
        v_2 request = ((f_2) chain).e;
        int attempt = 1;
        while (true) {
            try {
                return attempt <= 3 ? ((f_2) chain).b(request) : null;
            } catch (Exception e) {
                // A cancelled call is rethrown at once, so cancellation is never retried.
                if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                    throw e;
                }
                if (attempt >= 3) {
                    throw e;
                }
                try {
                    // Waits 1 s after the first failure and 2 s after the second. The third
                    // failure is rethrown, so there are at most three attempts.
                    Thread.sleep(attempt * 1000);
                    attempt++;
                } catch (InterruptedException e2) {
                    // Interruption during the wait ends the retries.
                    throw new RuntimeException(e2);
                }
            }
        }
    }
}
