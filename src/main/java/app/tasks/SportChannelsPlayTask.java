/*
 * Follows the same flow as SportActivityPlayTask, but for SportChannelsActivity. It fetches the
 * channel's play data with that activity's static session token and decrypts the Base64 crypt_url
 * field with Blowfish in CBC mode, using the activity's native key. The decrypted address is left
 * in urls[0]. onPostExecute opens that address in one of two player packages, or sends the user to
 * the store when neither is installed.
 */
package app.tasks;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.melvizo.tvapp.SportChannelsActivity;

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

public final class SportChannelsPlayTask extends AsyncTask {
    public final SportChannelsActivity activity;
    public final String channelCode;
    /**
     * Caller-owned array whose slot 0 ends up holding the address handed to the player.
     */
    public final String[] urls;
    public final String title;

    public SportChannelsPlayTask(SportChannelsActivity activity, String channelCode, String[] urls, String title) {
        this.activity = activity;
        this.channelCode = channelCode;
        this.urls = urls;
        this.title = title;
    }
    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        // The channel code is placed in the c parameter and the session token comes last; the raw
        // reply is logged.
        String xml = fetcher.fetchUrl(SportChannelsActivity.baseUrl + "api-m/tv/ch/play_v3/?q=auto&c=" + channelCode + "&user_loggedsession=" + SportChannelsActivity.session);
        Log.e("XML", String.valueOf(xml));
        Document doc = null;
        try {
            doc = fetcher.parseXml(xml);
        } catch (DOMException e) {
            // parse errors leave the document null
        }
        if (doc != null) {
            NodeList nodeList = doc.getElementsByTagName("channel");
            // Each channel element overwrites slot 0, so when several arrive, the last decrypted
            // address is the one played.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                String cryptoUrlBase64 = fetcher.getChildText(element, "crypt_url");
                urls[0] = cryptoUrlBase64;
                // The decoded bytes hold the IV followed by the cipher text.
                byte[] encrypted = Base64.decode(cryptoUrlBase64, Base64.DEFAULT);
                String key = SportChannelsActivity.getNativeKey();
                // The key bytes are the UTF-8 encoding of the string returned by getNativeKey.
                SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
                // first 8 bytes are the IV, the rest is the cipher text
                byte[] iv = Arrays.copyOfRange(encrypted, 0, 8);
                // For example, 32 decoded bytes give an 8-byte IV and 24 bytes of cipher text,
                // which is three 8-byte Blowfish blocks.
                byte[] cipherText = Arrays.copyOfRange(encrypted, 8, encrypted.length);
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                Cipher cipher = null;
                try {
                    // PKCS5 padding is removed by doFinal, leaving only the address bytes.
                    cipher = Cipher.getInstance("BLOWFISH/CBC/PKCS5Padding");
                } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                    e.printStackTrace();
                }
                try {
                    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
                } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                }
                // A zero-length start means a padding or block-size failure ends up as an empty
                // address string.
                byte[] plain = new byte[0];
                try {
                    plain = cipher.doFinal(cipherText);
                } catch (BadPaddingException | IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
                // Uses the platform default charset, which is UTF-8 on Android.
                String decoded = new String(plain);
                urls[0] = decoded;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        Log.d("url", urls[0]);
        // Local copies of slot 0 and the title feed the intent below.
        String input = urls[0];
        String name = title;
        // The intent is built only when at least one of the two player packages is present.
        if (activity.isPackageInstalled("com.mxtech.videoplayer.pro") || activity.isPackageInstalled("com.mxtech.videoplayer.ad")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(input), "*/mkv");
            // The pro package takes precedence when both are installed.
            if (activity.isPackageInstalled("com.mxtech.videoplayer.pro")) {
                intent.setPackage("com.mxtech.videoplayer.pro");
                // The explicit package and class send the intent straight to the player screen,
                // with no chooser.
                intent.setClassName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen");
            } else {
                intent.setPackage("com.mxtech.videoplayer.ad");
                intent.setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
            }
            // The extras passed are secure_uri, the title, a start position of 0, and
            // return_result.
            intent.putExtra("secure_uri", true);
            intent.putExtra("title", name);
            intent.putExtra("position", 0);
            intent.putExtra("return_result", true);
            // Request code 0 brings the player's result back to the activity's onActivityResult.
            activity.startActivityForResult(intent, 0);
            return;
        }
        // With neither package installed, a short toast is shown and the store page for the second
        // package opens.
        Toast.makeText(activity.getApplicationContext(), "Please install MX Player", Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
    }
}
