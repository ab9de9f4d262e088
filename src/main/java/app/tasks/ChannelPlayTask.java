/*
 * Fetches one channel's play descriptor in the background, decrypts its stream URL, and then hands
 * that URL to an external video player on the UI thread. doInBackground builds the request from
 * TvActivity.baseUrl, the channel code and TvActivity.session, parses the XML, and writes the
 * decoded URL into urlHolder[0]. onPostExecute reads that same slot, so the caller's one-element
 * array is the only state passed between the two steps, and the caller can still see it
 * afterwards. If neither player package is installed, a store page opens instead of playback.
 */
package app.tasks;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.melvizo.tvapp.TvActivity;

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

public final class ChannelPlayTask extends AsyncTask {
   public final TvActivity activity;
   public final String channelCode;
   /**
    * Index 0 must exist. It first holds the Base64 crypt_url, then the decrypted text that
    * onPostExecute reads.
    */
   public final String[] urlHolder;
   public final String title;

   public ChannelPlayTask(TvActivity activity, String channelCode, String[] urlHolder, String title) {
      this.activity = activity;
      this.channelCode = channelCode;
      this.urlHolder = urlHolder;
      this.title = title;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      XmlFetcher fetcher = new XmlFetcher();
      // For a channel code of "abc", the query ends "?q=auto&c=abc&user_loggedsession=" followed
      // by the session value.
      String url = TvActivity.baseUrl + "api-m/tv/ch/play_v3/?q=auto&c=" + this.channelCode + "&user_loggedsession=" + TvActivity.session;
      String response = fetcher.fetchUrl(url);
      Log.e("XML", response);
      Document document = null;

      // On a DOMException the document stays null, the loop is skipped, and urlHolder[0] keeps
      // whatever the caller put there.
      try {
         document = fetcher.parseXml(response);
      } catch (DOMException e) {
      }

      if (document != null) {
         NodeList nodes = document.getElementsByTagName("channel");

         // Each channel element overwrites slot 0, so with several elements the last one decides
         // the URL.
         for(int i = 0; i < nodes.getLength(); ++i) {
            Element element = (Element)nodes.item(i);
            this.urlHolder[0] = fetcher.getChildText(element, "crypt_url");
            byte[] data = Base64.decode(this.urlHolder[0], Base64.DEFAULT);
            String nativeKey = TvActivity.getNativeKey();
            // The key bytes are the UTF-8 encoding of the native key string.
            SecretKeySpec keySpec = new SecretKeySpec(nativeKey.getBytes(StandardCharsets.UTF_8), "AES");
            // the first 8 bytes carry the IV, the rest is the ciphertext
            byte[] iv = Arrays.copyOfRange(data, 0, 8);
            // For example, 32 decoded bytes split into an 8-byte IV and 24 bytes of ciphertext.
            // Blowfish works on 8-byte blocks, so the ciphertext length must be a multiple of 8.
            byte[] encrypted = Arrays.copyOfRange(data, 8, data.length);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = null;

            byte[] decrypted;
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

            try {
               // A padding or block-size failure leaves an empty array, so the URL becomes "".
               decrypted = cipher.doFinal(encrypted);
            } catch (BadPaddingException | IllegalBlockSizeException e) {
               e.printStackTrace();
               decrypted = new byte[0];
            }

            // Builds the string with the platform default charset.
            this.urlHolder[0] = new String(decrypted);
         }
      }

      // The result is unused; onPostExecute reads only urlHolder.
      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      super.onPostExecute(result);
      Log.d("url", this.urlHolder[0]);
      // The player check is only for deciding whether to fall back to the store page; which player
      // receives the URL is decided again below.
      boolean hasPro = activity.isPackageInstalled("com.mxtech.videoplayer.pro");
      if (!hasPro && !activity.isPackageInstalled("com.mxtech.videoplayer.ad")) {
         Toast.makeText(activity.getApplicationContext(), "Please install MX Player", Toast.LENGTH_SHORT).show();
         activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
      } else {
         Intent intent = new Intent();
         intent.setAction(Intent.ACTION_VIEW).setDataAndType(Uri.parse(this.urlHolder[0]), "*/mkv");
         // The pro package is preferred whenever it is installed; otherwise the ad package's
         // screen is targeted explicitly.
         if (!activity.isPackageInstalled("com.mxtech.videoplayer.pro")) {
            intent.setPackage("com.mxtech.videoplayer.ad").setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
            // Position 0 starts the stream from the beginning. With request code 0, the player's
            // result comes back to the activity's onActivityResult.
            intent.putExtra("secure_uri", true).putExtra("title", this.title).putExtra("position", 0).putExtra("return_result", true);
            activity.startActivityForResult(intent, 0);
         } else {
            intent.setPackage("com.mxtech.videoplayer.pro").setClassName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen");
            intent.putExtra("secure_uri", true).putExtra("title", this.title).putExtra("position", 0).putExtra("return_result", true);
            activity.startActivityForResult(intent, 0);
         }
      }

   }
}
