/*
 * Resolves the stream address of a sports channel and opens it in an external video player.
 * doInBackground requests the channel's play data with the static session token and takes the
 * Base64 crypt_url field. It decrypts that field with Blowfish in CBC mode, using the key from
 * SportActivity.getNativeKey, and leaves the plain address in urls[0]. onPostExecute then builds
 * an explicit view intent for one of two player packages, preferring the first. When neither is
 * installed, it sends the user to the store instead.
 */
package app.tasks;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.melvizo.tvapp.SportActivity;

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

public final class SportActivityPlayTask extends AsyncTask {
    public final SportActivity activity;
    public final String channelCode;
    /**
     * Caller-owned array: slot 0 first holds the encoded text, then the decrypted address that
     * onPostExecute opens.
     */
    public final String[] urls;
    /**
     * Passed to the player as its title extra.
     */
    public final String title;

    public SportActivityPlayTask(SportActivity activity, String channelCode, String[] urls, String title) {
        this.activity = activity;
        this.channelCode = channelCode;
        this.urls = urls;
        this.title = title;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        // The channel code and the static session token go into the query, and the raw reply is
        // logged whole.
        String xml = fetcher.fetchUrl(SportActivity.baseUrl + "api-m/tv/ch/play_v3/?q=auto&c=" + channelCode + "&user_loggedsession=" + SportActivity.session);
        Log.e("XML", String.valueOf(xml));
        Document doc = null;
        try {
            doc = fetcher.parseXml(xml);
        } catch (DOMException e) {
            // parse errors leave the document null
        }
        if (doc != null) {
            NodeList nodeList = doc.getElementsByTagName("channel");
            // Each channel element is decrypted in turn, so the address from the last one is what
            // stays in slot 0.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                String cryptoUrlBase64 = fetcher.getChildText(element, "crypt_url");
                this.urls[0] = cryptoUrlBase64;
                // Base64.DEFAULT also accepts line breaks inside the encoded text.
                byte[] encrypted = Base64.decode(cryptoUrlBase64, Base64.DEFAULT);
                String key = SportActivity.getNativeKey();
                // The key bytes are the UTF-8 encoding of the native key string.
                SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
                // first 8 bytes are the IV, the rest is the cipher text
                byte[] iv = Arrays.copyOfRange(encrypted, 0, 8);
                // For example, a 48-byte decoded payload splits into an 8-byte IV and 40 bytes of
                // cipher text. The 8-byte IV matches Blowfish's block size, and in CBC mode the
                // cipher text must be a multiple of 8 bytes.
                byte[] cipherText = Arrays.copyOfRange(encrypted, 8, encrypted.length);
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                Cipher cipher = null;
                try {
                    // PKCS5 padding is stripped by doFinal, so the output holds only the address
                    // bytes.
                    cipher = Cipher.getInstance("BLOWFISH/CBC/PKCS5Padding");
                } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                    e.printStackTrace();
                }
                try {
                    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
                } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                }
                // Starts as a zero-length array, so a padding or block-size failure yields an
                // empty string rather than partial output.
                byte[] plain = new byte[0];
                try {
                    plain = cipher.doFinal(cipherText);
                } catch (BadPaddingException | IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
                // Decodes with the platform default charset, which is UTF-8 on Android.
                String decoded = new String(plain);
                this.urls[0] = decoded;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        Log.e("url", this.urls[0]);
        // Either player package qualifies here; the next check chooses between them.
        if (this.activity.isPackageInstalled("com.mxtech.videoplayer.pro") || this.activity.isPackageInstalled("com.mxtech.videoplayer.ad")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(this.urls[0]), "*/mkv");
            // The pro package is checked first, so it wins when both are installed.
            if (this.activity.isPackageInstalled("com.mxtech.videoplayer.pro")) {
                intent.setPackage("com.mxtech.videoplayer.pro");
                // Naming the exact screen class makes the intent explicit, so no app chooser
                // appears.
                intent.setClassName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen");
            } else {
                intent.setPackage("com.mxtech.videoplayer.ad");
                intent.setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
            }
            // Four extras go to the player: secure_uri, the title, a start position of 0, and
            // return_result.
            intent.putExtra("secure_uri", true);
            intent.putExtra("title", this.title);
            intent.putExtra("position", 0);
            intent.putExtra("return_result", true);
            // Request code 0 routes whatever the player returns to the activity's
            // onActivityResult.
            this.activity.startActivityForResult(intent, 0);
            return;
        }
        // Neither package is installed: show a short toast and open the
        // store page for the free package.
        Toast.makeText(this.activity.getApplicationContext(), "Please install MX Player", Toast.LENGTH_SHORT).show();
        // The market scheme link is handled by whatever store app is installed on the device.
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
    }
}
