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

/**
 * Fetches the encrypted stream URL for a live channel and opens it in the player. urlHolder
 * carries the URL from the background thread to the UI thread.
 */
public final class ChannelPlayTask extends AsyncTask {
   public final TvActivity activity;
   public final String channelCode;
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
      String url = TvActivity.baseUrl + "api-m/tv/ch/play_v3/?q=auto&c=" + this.channelCode + "&user_loggedsession=" + TvActivity.session;
      String response = fetcher.fetchUrl(url);
      Log.e("XML", response);
      Document document = null;

      try {
         document = fetcher.parseXml(response);
      } catch (DOMException e) {
      }

      if (document != null) {
         NodeList nodes = document.getElementsByTagName("channel");

         // With several channel elements, the last one's URL is played.
         for(int i = 0; i < nodes.getLength(); ++i) {
            Element element = (Element)nodes.item(i);
            String cryptUrl = fetcher.getChildText(element, "crypt_url");
            this.urlHolder[0] = cryptUrl;
            // Decoded data must be at least 8 bytes long, or the ciphertext copyOfRange below
            // throws.
            byte[] data = Base64.decode(this.urlHolder[0], 0);
            String nativeKey = TvActivity.getNativeKey();
            SecretKeySpec keySpec = new SecretKeySpec(nativeKey.getBytes(StandardCharsets.UTF_8), "AES");
            // the first 8 bytes carry the IV, the rest is the ciphertext
            byte[] iv = Arrays.copyOfRange(data, 0, 8);
            byte[] encrypted = Arrays.copyOfRange(data, 8, data.length);
            // The 8-byte IV matches the Blowfish block size.
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = null;

            byte[] decrypted;
            try {
               cipher = Cipher.getInstance("BLOWFISH/CBC/PKCS5Padding");
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
               e.printStackTrace();
            }

            try {
               // 2 is Cipher.DECRYPT_MODE.
               cipher.init(2, keySpec, ivSpec);
            } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
               e.printStackTrace();
            }

            try {
               // A padding or block-size failure yields an empty byte array, so the URL becomes
               // "".
               decrypted = cipher.doFinal(encrypted);
            } catch (BadPaddingException | IllegalBlockSizeException e) {
               e.printStackTrace();
               decrypted = new byte[0];
            }

            String plainUrl = new String(decrypted);
            this.urlHolder[0] = plainUrl;
         }
      }

      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      super.onPostExecute(result);
      // If no channel element was parsed, urlHolder[0] still holds the caller's initial value.
      Log.d("url", this.urlHolder[0]);
      TvActivity tvActivity = this.activity;
      String streamUrl = this.urlHolder[0];
      String videoTitle = this.title;
      // The pro package is preferred; the store page opens only when neither player package is
      // installed.
      boolean hasPro = tvActivity.isPackageInstalled("com.mxtech.videoplayer.pro");
      if (!hasPro && !tvActivity.isPackageInstalled("com.mxtech.videoplayer.ad")) {
         Toast toast = Toast.makeText(tvActivity.getApplicationContext(), "Please install MX Player", Toast.LENGTH_SHORT);
         toast.show();
         Uri marketUri = Uri.parse("market://details?id=com.mxtech.videoplayer.ad");
         Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
         tvActivity.startActivity(marketIntent);
      } else {
         Intent intent = new Intent();
         String action = "android.intent.action.VIEW";
         Intent viewIntent = intent.setAction(action);
         Uri uri = Uri.parse(streamUrl);
         String mimeType = "*/mkv";
         viewIntent.setDataAndType(uri, mimeType);
         String proPackage = "com.mxtech.videoplayer.pro";
         boolean proInstalled = tvActivity.isPackageInstalled(proPackage);
         if (!proInstalled) {
            String adPackage = "com.mxtech.videoplayer.ad";
            intent.setPackage(adPackage).setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
            // Live channels always start at position 0, unlike series items, which resume from
            // lastpos.
            intent.putExtra("secure_uri", true).putExtra("title", videoTitle).putExtra("position", 0).putExtra("return_result", true);
            tvActivity.startActivityForResult(intent, 0);
         } else {
            String proPackageName = "com.mxtech.videoplayer.pro";
            intent.setPackage(proPackageName).setClassName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen");
            intent.putExtra("secure_uri", true).putExtra("title", videoTitle).putExtra("position", 0).putExtra("return_result", true);
            tvActivity.startActivityForResult(intent, 0);
         }
      }

   }
}
