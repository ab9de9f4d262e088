/*
 * Gets a playable stream URL for a movie from HomeActivity's hero area and hands it to
 * playWithMxPlayer. doInBackground requests play_uptv with the session, screen size and content
 * id, then reads crypt_url and lastpos from each movie element. It removes entity and CDATA
 * markers from crypt_url, decodes it from Base64 and decrypts it with Blowfish in CBC mode using
 * the key from HomeActivity.getNativeKey. The results go into one-slot arrays supplied by the
 * caller, and onPostExecute reads decryptedUrls[0] and lastPositions[0].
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

public final class HeroPlayTask extends AsyncTask {
    public final String[] cryptUrls;
    public final String title;
    public final String[] lastPositions;
    public final String[] decryptedUrls;
    public final String vodContentId;
    /**
     * Always "auto", set in the constructor. It fills the res parameter, while vod_sound is
     * written into the URL as auto.
     */
    public final String sound;
    public final HomeActivity activity;

    public HeroPlayTask(HomeActivity activity, String vodContentId, String[] cryptUrls, String[] lastPositions, String[] decryptedUrls, String title) {
        this.activity = activity;
        this.vodContentId = vodContentId;
        this.sound = "auto";
        this.cryptUrls = cryptUrls;
        this.lastPositions = lastPositions;
        this.decryptedUrls = decryptedUrls;
        this.title = title;
    }

    @Override
    public final Object doInBackground(Object... objects) {
        String xml;
        XmlFetcher xmlFetcher = new XmlFetcher();
        String xmlUrl = HomeActivity.baseUrl+"api-m/vod/play_uptv/?user_loggedsession="+HomeActivity.sessionId+"&screen="+this.activity.screenSize+"&vod_type=movie&vod_content_id="+ this.vodContentId+"&vod_sound=auto&res="+this.sound;
        xml = xmlFetcher.fetchUrl(xmlUrl);
        Log.d("XML", String.valueOf(xml));
        Document doc = null;
        try {
            doc = xmlFetcher.parseXml(xml);
        } catch (DOMException e) {
        }
        if (doc != null) {
            NodeList nodes = doc.getElementsByTagName("movie");
            // Each movie element overwrites all three slots, so only the last element counts.
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                this.cryptUrls[0] = xmlFetcher.getChildText(e, "crypt_url");
                this.lastPositions[0] = xmlFetcher.getChildText(e, "lastpos");
                // These replacements turn &amp; back into & and drop CDATA markers left in the
                // text, leaving plain Base64.
                this.cryptUrls[0] = this.cryptUrls[0].replace("&amp;", "&");
                this.cryptUrls[0] = this.cryptUrls[0].replace("<![CDATA[", "");
                this.cryptUrls[0] = this.cryptUrls[0].replace("]]>", "");
                Log.d("crypturl", this.cryptUrls[0]);
                // The first 8 bytes are the IV, the rest is the ciphertext
                byte [] encoded = Base64.decode(this.cryptUrls[0], Base64.DEFAULT);
                String key =  HomeActivity.getNativeKey();
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
                byte [] ivval = Arrays.copyOfRange(encoded, 0, 8);
                // If the decoded input is shorter than 8 bytes, this copyOfRange throws
                // IllegalArgumentException because its start is past its end.
                byte [] cipher = Arrays.copyOfRange(encoded, 8, encoded.length);
                IvParameterSpec iv = new IvParameterSpec(ivval);
                 Cipher decchipher = null;
                try {
                    // If getInstance fails, the exception is only printed and decchipher stays
                    // null, so init below throws a NullPointerException that no catch here
                    // handles.
                    decchipher = Cipher.getInstance("BLOWFISH/CBC/PKCS5Padding");
                } catch (NoSuchAlgorithmException | NoSuchPaddingException e1) {
                    e1.printStackTrace();
                }
                try {
                    decchipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                } catch (InvalidKeyException | InvalidAlgorithmParameterException e1) {
                    e1.printStackTrace();
                }
                // Stays zero-length if doFinal throws, so decryptedUrls[0] then becomes an empty
                // string.
                byte [] asciiChars = new byte[0];

                try {
                    asciiChars = decchipher.doFinal(cipher);
                } catch (BadPaddingException | IllegalBlockSizeException e1) {
                    e1.printStackTrace();
                }

                // new String decodes the bytes with the platform default charset.
                this.decryptedUrls[0] = new String(asciiChars);

            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object return_help){
        super.onPostExecute(return_help);
        String finalurl = this.decryptedUrls[0];
        // lastPositions[0] must be a decimal integer, for example "120" gives 120. Null or other
        // text throws NumberFormatException here.
        int lastpos = Integer.valueOf(this.lastPositions[0]);
        // The title passed to the constructor is used only here.
        this.activity.playWithMxPlayer(finalurl,this.title,lastpos);
    }
}
