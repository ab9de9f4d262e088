/*
 * An IOException for failed HTTP requests; the status-code-only constructor builds its message
 * from the code, and no constructor sets a cause.
 */
package app.http;

import java.io.IOException;

public final class HttpException extends IOException {

  public HttpException(String detailMessage) {
    super(detailMessage, null);
  }

  public HttpException(String detailMessage, int statusCode) {
    super(detailMessage, null);
  }

  public HttpException(int statusCode) {
    super("Http request failed with status code: " + statusCode, null);
  }
}
