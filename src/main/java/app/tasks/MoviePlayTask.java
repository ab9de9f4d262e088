/*
 * Requests playback data for one movie, decrypts its stream URL and opens it in MX Player.
 * doInBackground builds the play request from PrivateActivity's static base URL and session plus
 * the activity's screen size and content code. It writes has_package, the decrypted URL and the
 * last position into slot 0 of three caller-supplied arrays. onPostExecute reads those slots on
 * the UI thread. With no package it closes the screen with a toast; otherwise it launches the pro
 * or free MX Player at the saved position, or opens the store page when neither is installed.
 */
package app.tasks;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.melvizo.tvapp.PrivateActivity;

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

public final class MoviePlayTask extends AsyncTask {
    public final PrivateActivity activity;
    /**
     * Single-value holders: slot 0 is written in the background and read in onPostExecute, so each
     * array needs length of at least one.
     */
    public final String[] hasPackage;
    public final String[] playUrls;
    public final String[] lastPositions;
    public final String title;

    @Override
    public final Object doInBackground(Object[] objArr) {
        XmlFetcher fetcher = new XmlFetcher();

        String baseUrl = PrivateActivity.baseUrl + "api-m/";
        baseUrl += "vod/play_uptv/?user_loggedsession=" + PrivateActivity.session + "&screen=" + activity.screenSize
                + "&vod_type=movie&vod_content_id=" + activity.contentCode;

        // When the clicked item's youtube id is "xxx", vod_type changes from movie to xxx. The rest
        // of the URL stays the same.
        if (activity.youtubeId.equals("xxx")) {
            baseUrl = PrivateActivity.baseUrl + "api-m/";
            baseUrl += "vod/play_uptv/?user_loggedsession=" + PrivateActivity.session + "&screen=" + activity.screenSize
                    + "&vod_type=xxx&vod_content_id=" + activity.contentCode;
        }

        String xml = fetcher.fetchUrl(baseUrl);
        Log.e("XML", String.valueOf(xml));

        Document doc = null;
        try {
            doc = fetcher.parseXml(xml);
        } catch (DOMException e) {
            // ignore
        }

        if (doc != null) {
            // With several user elements, the last one's has_package is kept.
            NodeList userNodes = doc.getElementsByTagName("user");
            for (int i = 0; i < userNodes.getLength(); i++) {
                Element element = (Element) userNodes.item(i);
                hasPackage[0] = fetcher.getChildText(element, "has_package");
            }
        }

        if (doc != null) {
            // URL and last position are overwritten for each movie element, so the last element
            // wins.
            NodeList movieNodes = doc.getElementsByTagName("movie");
            for (int i = 0; i < movieNodes.getLength(); i++) {
                Element element = (Element) movieNodes.item(i);
                playUrls[0] = fetcher.getChildText(element, "crypt_url");
                lastPositions[0] = fetcher.getChildText(element, "lastpos");

                // crypt_url is Base64 of an 8-byte IV followed by the ciphertext
                byte[] decodedBytes = Base64.decode(playUrls[0], Base64.DEFAULT);

                String nativeKey = PrivateActivity.getNativeKey();
                // The key bytes are the UTF-8 encoding of the string returned by getNativeKey.
                byte[] keyBytes = nativeKey.getBytes(StandardCharsets.UTF_8);
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

                // Blowfish works on 8-byte blocks, so the CBC IV is 8 bytes. A decoded value
                // shorter than 8 bytes makes the second copy throw IllegalArgumentException.
                byte[] ivBytes = Arrays.copyOfRange(decodedBytes, 0, 8);
                byte[] dataBytes = Arrays.copyOfRange(decodedBytes, 8, decodedBytes.length);
                IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

                Cipher cipher = null;
                try {
                    cipher = Cipher.getInstance("BLOWFISH/CBC/PKCS5Padding");
                } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                    e.printStackTrace();
                }

                try {
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                }

                // If doFinal fails, the array stays empty and the URL becomes the empty string.
                byte[] decryptedBytes = new byte[0];
                try {
                    decryptedBytes = cipher.doFinal(dataBytes);
                } catch (BadPaddingException | IllegalBlockSizeException e) {
                    e.printStackTrace();
                }

                // Decodes with the platform default charset, UTF-8 on Android.
                String decryptedUrl = new String(decryptedBytes);
                playUrls[0] = decryptedUrl;
            }
        }
        return null;
    }

    public MoviePlayTask(PrivateActivity privateActivity, String[] hasPkgHolder, String[] urlHolder, String[] posHolder, String title) {
        super();
        this.activity = privateActivity;
        this.hasPackage = hasPkgHolder;
        this.playUrls = urlHolder;
        this.lastPositions = posHolder;
        this.title = title;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        String url = playUrls[0];
        // lastpos must be an integer string. A null or non-numeric value throws
        // NumberFormatException here, before the package check.
        int lastPos = Integer.valueOf(lastPositions[0]);

        // Only "0" denies access; a null has_package throws NullPointerException.
        if (hasPackage[0].equals("0")) {
            Toast.makeText(activity.getApplicationContext(), "You do not have a package for this content", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }

        // The pro build is preferred when both are installed, and the explicit class name targets
        // its playback activity.
        if (activity.isPackageInstalled("com.mxtech.videoplayer.pro") || activity.isPackageInstalled("com.mxtech.videoplayer.ad")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "*/mkv");
            if (activity.isPackageInstalled("com.mxtech.videoplayer.pro")) {
                intent.setPackage("com.mxtech.videoplayer.pro");
                intent.setClassName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen");
            } else {
                intent.setPackage("com.mxtech.videoplayer.ad");
                intent.setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
            }
            intent.putExtra("secure_uri", true);
            intent.putExtra("title", title);
            // The saved position is passed as "position". "return_result" asks the player to
            // return a result, which arrives with request code 0.
            intent.putExtra("position", lastPos);
            intent.putExtra("return_result", true);
            activity.startActivityForResult(intent, 0);
        } else {
            // Without either player, the free build's store page opens and this activity stays
            // open.
            Toast.makeText(activity.getApplicationContext(), "Please install MX Player", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
        }
    }
}
