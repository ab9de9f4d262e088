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

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XmlFetcher {
    public final String fetchUrl(String str) {
        TrustManager[] trustManagerArr;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            trustManagerArr = trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new RuntimeException(e);
        }
        SSLContext instance;
        try {
            instance = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        try {
            instance.init(null, trustManagerArr, new SecureRandom());
        } catch (KeyManagementException e3) {
            throw new RuntimeException(e3);
        }
        new i4.t_2();
        i4.t_2.a_2 builder = new i4.t_2.a_2();
        builder.u = j4.b_2.b(5L);
        builder.v = j4.b_2.b(10L);
        builder.w = j4.b_2.b(10L);
        SSLSocketFactory socketFactory = instance.getSocketFactory();
        X509TrustManager x509TrustManager = (X509TrustManager) trustManagerArr[0];
        if (!d.f_2.n(socketFactory, builder.n) || !d.f_2.n(x509TrustManager, builder.o)) {
            builder.y = null;
        }
        builder.n = socketFactory;
        q4.h_2.a_2 builder2 = q4.h_2.a;
        builder.t = q4.h_2.b_4.b(x509TrustManager);
        builder.o = x509TrustManager;
        builder.c.add(new RetryInterceptor(this));
        i4.t_2 httpClient = new i4.t_2(builder);
        i4.v_2.a_2 requestBuilder = new i4.v_2.a_2();
        requestBuilder.e(str);
        String property = System.getProperty("http.agent");
        Objects.requireNonNull(property);
        requestBuilder.b("User-Agent", property);
        i4.v_2 request = requestBuilder.a();
        i4.x_2 response;
        try {
            // the call declares no checked exception; this lets the IOException handler compile
            if (false) {
                throw (IOException) null;
            }
            response = new m4.e(httpClient, request, false).f();
        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        }
        if (response == null) {
            return null;
        }
        try {
            return response.l.C();
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public final Document parseXml(String str) {
        if (str == null) {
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
            inputSource.setCharacterStream(new StringReader(str));
            return factory.newDocumentBuilder().parse(inputSource);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        }
    }

    public final String getNodeText(Node node) {
        if (node != null && node.hasChildNodes()) {
            for (Node firstChild = node.getFirstChild(); firstChild != null; firstChild = firstChild.getNextSibling()) {
                if (firstChild.getNodeType() == 4 || firstChild.getNodeType() == 3) {
                    return firstChild.getNodeValue();
                }
            }
        }
        return "";
    }

    public final String getChildText(Element element, String str) {
        return getNodeText(element.getElementsByTagName(str).item(0));
    }
}
