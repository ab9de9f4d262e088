/*
 * Fetches play details for the movie shown in MovieDetails, decrypts the stream address and hands
 * it to an external video player. The caller passes three one-element arrays (package flag,
 * address, resume position). The background step fills them and onPostExecute reads them again, so
 * each must already hold a non-null string in case the reply lacks that element. onPostExecute
 * then closes the details screen when no package is held, sends the user to the store when neither
 * player build is installed, or launches the player with the title and resume position.
 */
package app.tasks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.melvizo.tvapp.MovieDetails;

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

public final class MovieDetailsPlayTask extends AsyncTask {
    public final MovieDetails details;
    public final String[] hasPackage;
    public final String[] cryptUrl;
    public final String[] lastPos;
    public final String title;

    public MovieDetailsPlayTask(MovieDetails details, String[] hasPackage, String[] cryptUrl, String[] lastPos, String title) {
        this.details = details;
        this.hasPackage = hasPackage;
        this.cryptUrl = cryptUrl;
        this.lastPos = lastPos;
        this.title = title;
    }

    /**
     * Reads session, screen size and movie code from the details activity, requests the play XML,
     * and fills the arrays; it touches no views.
     */
    public Object doInBackground(Object[] arr) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        String baseUrl = this.details.baseUrl;
        String path = "api-m/vod/play_uptv/?user_loggedsession=" + this.details.session + "&screen=" + this.details.screenSize + "&vod_type=movie&vod_content_id=" + this.details.movieCode;
        // The movie_youtubeid extra must be present, or equals throws. A value of "xxx" only
        // changes vod_type: for movie code 123 the query ends in vod_type=xxx&vod_content_id=123.
        if (this.details.getIntent().getExtras().getString("movie_youtubeid").equals("xxx")) {
            path = "api-m/vod/play_uptv/?user_loggedsession=" + this.details.session + "&screen=" + this.details.screenSize + "&vod_type=xxx&vod_content_id=" + this.details.movieCode;
        }
        String cleanUrl = xmlFetcher.fetchUrl(baseUrl + path);
        String completedUrl = baseUrl + path;
        // Only the logged copy blanks the session: "...user_loggedsession=abc&screen=..." is
        // logged as "...user_loggedsession=&screen=...". The request itself carries the session.
        Log.e("xmlurl", completedUrl.replace("user_loggedsession=" + this.details.session, "user_loggedsession="));
        Log.e("XML", cleanUrl);
        Document doc = null;
        // A DOMException leaves doc null, which skips both loops and leaves the arrays as the
        // caller set them.
        try {
            doc = xmlFetcher.parseXml(cleanUrl);
        } catch (DOMException unused) {
        }
        if (doc != null) {
            NodeList userListItems = doc.getElementsByTagName("user");
            // With several user elements the last has_package wins.
            for (int i = 0; i < userListItems.getLength(); i++) {
                this.hasPackage[0] = xmlFetcher.getChildText((Element) userListItems.item(i), "has_package");
            }
        }
        if (doc != null) {
            NodeList seriesListItems = doc.getElementsByTagName("movie");
            // Each movie element overwrites cryptUrl and lastPos and is decrypted on its own, so
            // the last movie element decides which address is played.
            for (int i = 0; i < seriesListItems.getLength(); i++) {
                Element element = (Element) seriesListItems.item(i);
                this.cryptUrl[0] = xmlFetcher.getChildText(element, "crypt_url");
                this.lastPos[0] = xmlFetcher.getChildText(element, "lastpos");
                // crypt_url is Base64 of an 8-byte IV followed by the encrypted stream URL
                byte[] decode = Base64.decode(this.cryptUrl[0], Base64.DEFAULT);
                String key = MovieDetails.getNativeKey();
                SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
                // For a 40-byte decoded value, bytes 0 to 7 become the IV and bytes 8 to 39 the 32
                // bytes of ciphertext, a whole number of 8-byte Blowfish blocks.
                byte[] initVectorData = Arrays.copyOfRange(decode, 0, 8);
                byte[] encryptedData = Arrays.copyOfRange(decode, 8, decode.length);
                IvParameterSpec initVector = new IvParameterSpec(initVectorData);
                Cipher cipher = null;
                try {
                    cipher = Cipher.getInstance("BLOWFISH/CBC/PKCS5Padding");
                } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                    e.printStackTrace();
                }
                try {
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, initVector);
                } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                }
                // If doFinal throws, output stays an empty array and the address becomes empty.
                byte[] output = new byte[0];
                try {
                    output = cipher.doFinal(encryptedData);
                } catch (BadPaddingException | IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
                // new String without a charset decodes the plaintext with the platform default
                // charset.
                this.cryptUrl[0] = new String(output);
            }
        }
        return null;
    }

    public void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        Log.e("url", this.cryptUrl[0]);
        String videoUrl = this.cryptUrl[0];
        // lastPos must be a decimal integer or valueOf throws; "120000" passes 120000 as the
        // position extra.
        int resumePos = Integer.valueOf(this.lastPos[0]).intValue();
        // Only the exact value "0" means no package; any other value, empty included, goes on
        // toward playback.
        if (this.hasPackage[0].equals("0")) {
            Toast.makeText(this.details.getApplicationContext(), "You do not have a package for this content", Toast.LENGTH_SHORT).show();
            this.details.finish();
        } else {
            MovieDetails movieDetailsActivity = this.details;
            boolean mxInstalled = false;
            // Either build of the player counts as installed.
            if (movieDetailsActivity.isPackageInstalled("com.mxtech.videoplayer.pro") || movieDetailsActivity.isPackageInstalled("com.mxtech.videoplayer.ad")) {
                mxInstalled = true;
            }
            if (!mxInstalled) {
                Toast.makeText(movieDetailsActivity.getApplicationContext(), "Please install MX Player", Toast.LENGTH_SHORT).show();
                // If no activity handles the market scheme, the same store listing opens through
                // its web address.
                try {
                    movieDetailsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
                } catch (ActivityNotFoundException unused) {
                    movieDetailsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")));
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoUrl), "video/*");
                // When both builds are installed the pro build wins; setClassName targets its
                // screen activity directly.
                if (movieDetailsActivity.isPackageInstalled("com.mxtech.videoplayer.pro")) {
                    Log.d("MX Version", "pro");
                    intent.setPackage("com.mxtech.videoplayer.pro");
                    intent.setClassName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.pro.ActivityScreen");
                } else {
                    Log.d("MX Version", "free");
                    intent.setPackage("com.mxtech.videoplayer.ad");
                    intent.setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
                }
                intent.putExtra("secure_uri", true);
                intent.putExtra("title", this.title);
                intent.putExtra("position", resumePos);
                intent.putExtra("return_result", true);
                // With return_result set and request code 0, the player's result comes back to
                // MovieDetails under request code 0.
                movieDetailsActivity.startActivityForResult(intent, 0);
            }
        }
    }
}
