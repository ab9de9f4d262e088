/*
 * Resolves a TV channel to a playable stream and hands it to MX Player. In the background it
 * requests the channel's play data, reads the crypt_url field, decrypts it with the key from
 * Tv_Home.getNativeKey, and stores the plain URL in element 0 of the caller's array. onPostExecute
 * reads that element on the UI thread. If neither MX Player build is installed, it opens the store
 * listing instead of playing.
 */
package app.tasks;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.melvizo.tvapp.Tv_Home;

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

public final class StreamUrlTask extends AsyncTask {
    public final Tv_Home home;
    public final String channelId;
    public final String[] urls;
    public final String title;

    public StreamUrlTask(Tv_Home tv_home, String cId, String[] urls, String title) {
        this.home = tv_home;
        this.channelId = cId;
        this.urls = urls;
        this.title = title;
    }

    /**
     * Params are ignored; the channel and title come from fields, and the base URL and session
     * come from Tv_Home statics. The method always returns null, so the URL reaches onPostExecute
     * only through urls.
     */
    public final Object doInBackground(Object[] params) {

        //2. XMLParser Class Object
        XmlFetcher parser = new XmlFetcher();

        //3. Get Data
        String chUrl_new = Tv_Home.baseUrl + "api-m/tv/ch/play_v3/?q=auto&c=" + channelId + "&user_loggedsession=" + Tv_Home.session;
        String xml = parser.fetchUrl(chUrl_new);


        Log.e("XML", String.valueOf(xml));

        //4. Data from XML
        Document doc = null;
        try {
            doc = parser.parseXml(xml);
        } catch (DOMException e) {
            // On a parse error urls[0] keeps the caller's value.
            return null;
        }


        if (doc != null) {

            // Each channel element overwrites urls[0], so when several channels come back the last
            // one's decrypted URL is kept.
            NodeList nl = doc.getElementsByTagName("channel");
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                // urls[0] briefly holds the Base64 text until the decrypted string replaces it.
                urls[0] = parser.getChildText(e, "crypt_url");
                String encodedUrl = urls[0];


                // first 8 bytes are the IV, the rest is the Blowfish ciphertext
                byte[] decoded = android.util.Base64.decode(encodedUrl, android.util.Base64.DEFAULT);
                String key = Tv_Home.getNativeKey();
                final SecretKeySpec skSpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
                // For example, a 40-byte decoded value gives an 8-byte IV and 32 bytes of
                // ciphertext, a multiple of the 8-byte block size that CBC with PKCS5 padding
                // needs.
                byte[] iv = Arrays.copyOfRange(decoded, 0, 8);
                byte[] ciphertext = Arrays.copyOfRange(decoded, 8, decoded.length);
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                Cipher cipher = null;
                try {
                    cipher = Cipher.getInstance("BLOWFISH/CBC/PKCS5Padding");
                } catch (NoSuchAlgorithmException | NoSuchPaddingException e1) {
                    e1.printStackTrace();
                }
                try {
                    //noinspection ConstantConditions
                    cipher.init(Cipher.DECRYPT_MODE, skSpec, ivSpec);
                } catch (InvalidKeyException | InvalidAlgorithmParameterException e1) {
                    e1.printStackTrace();
                }
                // Starts empty, so if doFinal throws, the URL becomes an empty string.
                byte[] decrypted = new byte[0];
                try {
                    decrypted = cipher.doFinal(ciphertext);
                } catch (BadPaddingException | IllegalBlockSizeException e1) {
                    e1.printStackTrace();
                }
                // new String(byte[]) decodes with the platform default charset.
                urls[0] = new String(decrypted);


            }


            return null;

        } else {

            return null;

        }


    }


    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        Log.d("url", urls[0]);


        // Either the pro package or the ad-supported package counts as installed. With neither,
        // the user is sent to the market page of the ad-supported one.
        if (!home.isPackageInstalled("com.mxtech.videoplayer.pro") && !home.isPackageInstalled("com.mxtech.videoplayer.ad")) {
            Toast.makeText(home.getApplicationContext(), "Please install MX Player", Toast.LENGTH_SHORT).show();
            home.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.mxtech.videoplayer.ad")));
        }


        //send to mx player
        else {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The stream is handed over as a view intent with the decrypted URL and a video type.
            intent.setDataAndType(Uri.parse(urls[0]), "*/mkv");


            //Load mx pro if user installed it
            if (!home.isPackageInstalled("com.mxtech.videoplayer.pro")) {

                intent.setPackage("com.mxtech.videoplayer.ad");
                intent.setClassName("com.mxtech.videoplayer.ad"
                        , "com.mxtech.videoplayer.ad.ActivityScreen");
            } else {
                intent.setPackage("com.mxtech.videoplayer.pro");
                intent.setClassName("com.mxtech.videoplayer.pro"
                        , "com.mxtech.videoplayer.ActivityScreen");
            }

            // Extras for the player: the title to show, a start position of 0, and return_result
            // so the player reports back. startActivityForResult uses request code 0.
            intent.putExtra("secure_uri", true);
            intent.putExtra("title", title);


            intent.putExtra("position", 0);

            intent.putExtra("return_result", true);
            home.startActivityForResult(intent, 0);


        }


    }
}
