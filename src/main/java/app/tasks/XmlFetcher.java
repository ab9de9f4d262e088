/*
 * Fetches text over HTTP(S) with OkHttp and reads XML from it. fetchUrl runs a blocking GET and
 * returns the body, or null on failure. parseXml turns that text into a DOM, and getChildText and
 * getNodeText pull single text values out of its elements. Callers usually chain them: fetch,
 * parse, then read the fields they need.
 */
package app.tasks;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XmlFetcher {
    /**
     * Builds a new client on every call and blocks the calling thread until the body is read; an
     * I/O failure returns null, and HTTP error responses still return their body.
     */
    public final String fetchUrl(String url) {
        TrustManager[] trustManagerArr;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            trustManagerArr = trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new RuntimeException(e);
        }
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        try {
            sslContext.init(null, trustManagerArr, new SecureRandom());
        } catch (KeyManagementException e3) {
            throw new RuntimeException(e3);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connecting may take up to 5 s, and each read or write up to 10 s, before the call fails
        // with an IOException.
        builder.connectTimeout(5L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        // The first trust manager is passed next to the socket factory, since OkHttp requires the
        // matching X509TrustManager.
        X509TrustManager x509TrustManager = (X509TrustManager) trustManagerArr[0];
        builder.sslSocketFactory(socketFactory, x509TrustManager);
        // RetryInterceptor receives this fetcher and runs around every request made by the client.
        builder.addInterceptor(new RetryInterceptor(this));
        OkHttpClient httpClient = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // The User-Agent is copied from the http.agent system property; if that property is unset,
        // requireNonNull throws before any request is sent.
        String property = System.getProperty("http.agent");
        Objects.requireNonNull(property);
        requestBuilder.header("User-Agent", property);
        Request request = requestBuilder.build();
        Response response;
        try {
            response = httpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        }
        if (response == null) {
            return null;
        }
        try {
            // string() reads the whole body into memory; a failure while reading is printed and
            // gives null.
            return response.body().string();
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * A null input, from a failed fetchUrl, gives null without parsing, so the two calls can be
     * chained without a separate check.
     */
    public final Document parseXml(String xml) {
        if (xml == null) {
            return null;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // refuse DOCTYPE declarations so no external entity gets resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // the platform parser does not support this feature
        }
        try {
            InputSource inputSource = new InputSource();
            inputSource.setCharacterStream(new StringReader(xml));
            // The text is wrapped in a character stream so the parser reads it as already-decoded
            // characters; any parse error is logged and gives null.
            return factory.newDocumentBuilder().parse(inputSource);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        }
    }

    /**
     * Returns the value of the first direct text or CDATA child only; for example a node holding a
     * comment, then CDATA "x", then text "y" gives "x".
     */
    public final String getNodeText(Node node) {
        if (node != null && node.hasChildNodes()) {
            for (Node firstChild = node.getFirstChild(); firstChild != null; firstChild = firstChild.getNextSibling()) {
                // Element and comment children are skipped, so text nested inside child elements
                // is never returned.
                if (firstChild.getNodeType() == Node.CDATA_SECTION_NODE || firstChild.getNodeType() == Node.TEXT_NODE) {
                    return firstChild.getNodeValue();
                }
            }
        }
        // A null node, or one without any text child, gives the empty string instead of null.
        return "";
    }

    public final String getChildText(Element element, String tagName) {
        // Takes the first matching descendant at any depth in document order; with no match,
        // item(0) is null and the result is the empty string.
        return getNodeText(element.getElementsByTagName(tagName).item(0));
    }
}
