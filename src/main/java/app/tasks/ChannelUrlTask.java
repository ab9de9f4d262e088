/*
 * Fetches the play descriptor for one channel on a background thread, decrypts the encrypted
 * stream address it carries, and then either starts playback or handles an expired session or a
 * missing package on the UI thread. doInBackground writes responseXml, cryptUrl, currentZapCode,
 * hasPackage and streamUrl onto the shared player activity, and onPostExecute reads them back.
 * This relies on AsyncTask running onPostExecute only after doInBackground has returned. Once
 * playback is prepared, it starts an EpgNowPlayingTask for the same channel.
 */
package app.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;
import com.melvizo.tvapp.TvExoPlayerActivityNative;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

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

public final class ChannelUrlTask extends AsyncTask<Object, Object, Object> {
    public final TvExoPlayerActivityNative activity;
    public final String channelId;

    public ChannelUrlTask(TvExoPlayerActivityNative activity, String channelId) {
        this.activity = activity;
        this.channelId = channelId;
    }



    @Override
    public final Object doInBackground(Object[] objects) {
        XmlFetcher parser = new XmlFetcher();
        // The channel id, the activity's screen size and the static session are concatenated into
        // the query as they are, without URL encoding.
        String xmlURL = TvExoPlayerActivityNative.baseUrl
                + "api-m/tv/ch/play_uptv/?c=" + channelId + "&screen="
                + activity.screenSize
                + "&user_loggedsession=" + TvExoPlayerActivityNative.session;

        // The raw response is stored on the activity because onPostExecute compares it with the
        // literal "session failed" to detect an expired login.
        activity.responseXml = parser
                .fetchUrl(xmlURL);
        Log.e("XML", activity.responseXml);
        Document doc = null;
        // A DOMException leaves doc null, so none of the channel fields are updated and
        // onPostExecute works with whatever values they already held.
        try {
            doc = parser.parseXml(activity.responseXml);
        } catch (DOMException ignored) {
        }
        if (doc != null) {

            NodeList nl;
            nl = doc.getElementsByTagName("channel");
            // Every channel element overwrites the same activity fields, so when there are several
            // elements only the last one's values survive.
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                activity.cryptUrl = parser.getChildText(e,
                        "crypt_url");
                activity.currentZapCode = parser.getChildText(e,
                        "zap");
                Log.e("currzap", activity.currentZapCode);
                activity.hasPackage = parser.getChildText(e,
                        "has_package");
                // For example, a cryptUrl that decodes to 40 bytes gives an 8-byte IV and 32 bytes
                // of ciphertext; 8 bytes is the Blowfish block size, which CBC mode needs for its
                // IV.
                byte[] data = Base64.decode(activity.cryptUrl, Base64.DEFAULT);
                byte[] plaintext = new byte[0];
                // The key bytes are the UTF-8 encoding of the string returned by getNativeKey.
                SecretKeySpec secret = new SecretKeySpec(TvExoPlayerActivityNative.getNativeKey().getBytes(StandardCharsets.UTF_8), "AES");
                // the first 8 bytes are the IV, the rest is the ciphertext
                byte[] initVectorBytes = Arrays.copyOfRange(data,0,8);
                byte[] dataBytes = Arrays.copyOfRange(data,8,data.length);
                IvParameterSpec iv = new IvParameterSpec(initVectorBytes);

                Cipher cipher=null;

                try{
                    cipher = Cipher.getInstance("BLOWFISH/CBC/PKCS5Padding");
                }catch (NoSuchAlgorithmException|NoSuchPaddingException e1){
                    e1.printStackTrace();
                }
                try{
                    cipher.init( Cipher.DECRYPT_MODE,secret, iv);
                }catch (InvalidKeyException|InvalidAlgorithmParameterException e1){
                    e1.printStackTrace();

                }
                // If padding or block size is rejected, plaintext keeps its empty initial array,
                // so streamUrl becomes an empty string.
                try {
                    plaintext = cipher.doFinal(dataBytes);
                }catch (BadPaddingException|IllegalBlockSizeException e1){
                    e1.printStackTrace();
                }
                // new String uses the platform default charset, which is UTF-8 on Android.
                activity.streamUrl = new String(plaintext);
            }

        }
        return null;
    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute(o);

        // A hasPackage of "0" and a session failure both end this activity; the inner test
        // separates them so that only the session case logs out.
        if (activity.hasPackage.equals("0")
                || activity.responseXml.equals("session failed")) {
            if (activity.responseXml.equals("session failed")) {
                // On session failure the logout runs in the background, MainActivity is started
                // from the static instance, and both this player and HomeActivity.current are
                // finished.
                new TvLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
                Intent i = new Intent(TvExoPlayerActivityNative.instance, MainActivity.class);
                TvExoPlayerActivityNative.instance.startActivity(i);
                Toast.makeText(TvExoPlayerActivityNative.instance, "Session Fail ,Please Login Again", Toast.LENGTH_SHORT).show();
                activity.finish();
                HomeActivity.current.finish();
            } else {
                Toast.makeText(activity.getApplicationContext(), "You do not have a package for this content", Toast.LENGTH_SHORT).show();
                activity.finish();

            }

        } else {
            Log.e("url_channel", activity.streamUrl);
            // The previous player instance is released before preparePlayer sets up the new
            // stream, so it does not keep running after a channel change.
            if(activity.player != null) {
                activity.player.setPlayWhenReady(true);
                activity.player.release();
            }

            TvExoPlayerActivityNative.preparePlayer(activity, activity.streamUrl);
            // The EPG task gets the same channel id and a fresh empty list.
            new EpgNowPlayingTask(activity, channelId, new ArrayList<HashMap<String, String>>()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
        }
    }
}
