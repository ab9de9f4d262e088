/*
 * Resolves a live channel code into a playable URL for HomeActivity and starts playback with
 * playWithMxPlayer. doInBackground calls the play_v3 channel endpoint with the code and session.
 * For each channel element it decodes crypt_url from Base64 and decrypts it with Blowfish/CBC
 * using HomeActivity.getNativeKey. Results pass through one-slot arrays supplied by the caller:
 * the cleaned crypt text goes in cryptUrls, the start position in flags and the plain URL in urls.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.melvizo.tvapp.HomeActivity;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class HomeStreamUrlTask extends AsyncTask {
    public final HomeActivity activity;
    public final String channelCode;
    public final String[] cryptUrls;
    public final String[] flags;
    public final String[] urls;
    public final String title;

    @Override
    public Object doInBackground(final Object[] array) {
        final XmlFetcher fetcher = new XmlFetcher();
        final String format = HomeActivity.baseUrl + "api-m/tv/ch/play_v3/?c=" + this.channelCode + "&user_loggedsession=" + HomeActivity.sessionId;
        final String fetchUrl = fetcher.fetchUrl(format);
        // The raw response is logged as it is, so a null response makes Log.d throw before parsing
        // is tried.
        Log.d("XML", fetchUrl);
        Document xml = null;
        try {
            xml = fetcher.parseXml(fetchUrl);
        }
        catch (DOMException ex) {}
        if (xml != null) {
            final NodeList elementsByTagName = xml.getElementsByTagName("channel");
            for (int i = 0; i < elementsByTagName.getLength(); ++i) {
                final Element element = (Element) elementsByTagName.item(i);
                this.cryptUrls[0] = fetcher.getChildText(element, "crypt_url");
                // flags[0] is set to "0" for every channel element, so playback then starts at
                // position 0.
                this.flags[0] = "0";
                // These replacements turn &amp; back into & and drop CDATA markers left in the
                // text.
                this.cryptUrls[0] = this.cryptUrls[0].replace("&amp;", "&");
                this.cryptUrls[0] = this.cryptUrls[0].replace("<![CDATA[", "");
                this.cryptUrls[0] = this.cryptUrls[0].replace("]]>", "");
                Log.d("crypturl", this.cryptUrls[0]);
                final byte[] decode = Base64.decode(this.cryptUrls[0], Base64.DEFAULT);
                final String nativeKey = HomeActivity.getNativeKey();
                final SecretKeySpec key = new SecretKeySpec(nativeKey.getBytes(StandardCharsets.UTF_8), "AES");
                // the first 8 bytes are the IV, the rest is the ciphertext
                final byte[] copyOfRange = Arrays.copyOfRange(decode, 0, 8);
                // If the decoded input is shorter than 8 bytes, this copyOfRange throws
                // IllegalArgumentException.
                final byte[] copyOfRange2 = Arrays.copyOfRange(decode, 8, decode.length);
                final IvParameterSpec params = new IvParameterSpec(copyOfRange);
                Cipher instance = null;
                try {
                    // If getInstance fails, instance stays null and the init below throws a
                    // NullPointerException that its catch does not cover.
                    instance = Cipher.getInstance("BLOWFISH/CBC/PKCS5Padding");
                }
                catch (NoSuchAlgorithmException | NoSuchPaddingException ex2) {
                    ex2.printStackTrace();
                }
                try {
                    // Mode 2 is Cipher.DECRYPT_MODE.
                    instance.init(2, key, params);
                }
                catch (InvalidKeyException | InvalidAlgorithmParameterException ex3) {
                    ex3.printStackTrace();
                }
                // Stays zero-length if doFinal throws, which makes urls[0] an empty string.
                byte[] doFinal = new byte[0];
                try {
                    doFinal = instance.doFinal(copyOfRange2);
                }
                catch (BadPaddingException | IllegalBlockSizeException ex4) {
                    ex4.printStackTrace();
                }
                // Decoded with the platform default charset, and each channel element overwrites
                // it, so only the last one counts.
                this.urls[0] = new String(doFinal);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(final Object o) {

        super.onPostExecute(o);
        // flags[0] must parse as an integer. If no channel element was parsed it keeps the
        // caller's value, and a null there makes Integer.valueOf throw NumberFormatException.
        this.activity.playWithMxPlayer(this.urls[0], this.title, Integer.valueOf(this.flags[0]));
    }

    /**
     * All three arrays need at least one slot, and the caller keeps references to them so it can
     * read them after the task.
     */
    public HomeStreamUrlTask(final HomeActivity activity, final String channelCode, final String[] cryptUrls, final String[] flags, final String[] urls, final String title) {

        this.activity = activity;
        this.channelCode = channelCode;
        this.cryptUrls = cryptUrls;
        this.flags = flags;
        this.urls = urls;
        this.title = title;
    }
}
