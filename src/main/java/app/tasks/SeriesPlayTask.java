/*
 * Fetches a series item's play info in the background, then either launches an external player at
 * the saved position or closes the screen when the user has no package. doInBackground copies
 * has_package from each user element into packageFlag[0], and copies crypt_url and lastpos from
 * each movie element into cryptUrl[0] and lastPos[0], replacing the URL with its decrypted text.
 * onPostExecute reads all three one-slot arrays, so if the XML lacks those elements, the caller's
 * initial values are used instead.
 */
package app.tasks;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.melvizo.tvapp.SerieDetails;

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

public final class SeriesPlayTask extends AsyncTask {
   public final SerieDetails details;
   public final String contentCode;
   /**
    * This array and the next two must each have at least one slot, because only index 0 is read
    * and written.
    */
   public final String[] packageFlag;
   public final String[] cryptUrl;
   public final String[] lastPos;
   public final String title;

   public SeriesPlayTask(SerieDetails details, String contentCode, String[] packageFlag, String[] cryptUrl, String[] lastPos, String title) {
      this.details = details;
      this.contentCode = contentCode;
      this.packageFlag = packageFlag;
      this.cryptUrl = cryptUrl;
      this.lastPos = lastPos;
      this.title = title;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      XmlFetcher fetcher = new XmlFetcher();
      // The query carries the session, the screen size from details, vod_type=series and the
      // content id.
      String url = SerieDetails.baseUrl + "api-m/vod/play_uptv/?user_loggedsession=" + SerieDetails.session + "&screen=" + this.details.screenSize + "&vod_type=series&vod_content_id=" + this.contentCode;
      String response = fetcher.fetchUrl(url);
      Log.e("XML", response);
      Document document = null;

      // On a DOMException the document stays null, both loops are skipped, and the arrays keep the
      // caller's values.
      try {
         document = fetcher.parseXml(response);
      } catch (DOMException e) {
      }

      if (document != null) {
         NodeList users = document.getElementsByTagName("user");

         // With several user elements, the last has_package wins.
         for(int i = 0; i < users.getLength(); ++i) {
            Element element = (Element)users.item(i);
            this.packageFlag[0] = fetcher.getChildText(element, "has_package");
         }
      }

      if (document != null) {
         NodeList movies = document.getElementsByTagName("movie");

         for(int i = 0; i < movies.getLength(); ++i) {
            Element element = (Element)movies.item(i);
            this.cryptUrl[0] = fetcher.getChildText(element, "crypt_url");
            // Kept as text here; onPostExecute parses it as an integer.
            this.lastPos[0] = fetcher.getChildText(element, "lastpos");
            byte[] data = Base64.decode(this.cryptUrl[0], Base64.DEFAULT);
            String nativeKey = SerieDetails.getNativeKey();
            SecretKeySpec keySpec = new SecretKeySpec(nativeKey.getBytes(StandardCharsets.UTF_8), "AES");
            // the first 8 bytes carry the IV, the rest is the ciphertext
            byte[] iv = Arrays.copyOfRange(data, 0, 8);
            // For example, 40 decoded bytes give an 8-byte IV and 32 bytes of ciphertext, which is
            // a whole number of 8-byte Blowfish blocks.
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
               // On a padding or block-size failure the array is empty, and cryptUrl[0] becomes
               // "".
               decrypted = cipher.doFinal(encrypted);
            } catch (BadPaddingException | IllegalBlockSizeException e) {
               e.printStackTrace();
               decrypted = new byte[0];
            }

            // Uses the platform default charset; with several movie elements, the last one's URL
            // remains.
            this.cryptUrl[0] = new String(decrypted);
         }
      }

      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      super.onPostExecute(result);
      Log.e("url", this.cryptUrl[0]);
      String streamUrl = this.cryptUrl[0];
      // Integer.valueOf throws NumberFormatException for text that is not a decimal integer, such
      // as "", and this runs before the package check. For example, "1250" becomes position 1250.
      int position = Integer.valueOf(this.lastPos[0]);
      String hasPackage = this.packageFlag[0];
      // Only "0" means no package: a toast is shown and the details screen finishes. Any other
      // value goes on to playback.
      if (hasPackage.equals("0")) {
         Toast.makeText(this.details.getApplicationContext(), "You do not have a package for this content", Toast.LENGTH_SHORT).show();
         this.details.finish();
      } else {
         SerieDetails serieDetails = this.details;
         boolean hasPro = serieDetails.isPackageInstalled("com.mxtech.videoplayer.pro");
         // With neither player package installed, the store page opens instead of playback.
         if (!hasPro && !serieDetails.isPackageInstalled("com.mxtech.videoplayer.ad")) {
            Toast.makeText(serieDetails.getApplicationContext(), "Please install MX Player", Toast.LENGTH_SHORT).show();
            serieDetails.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
         } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW).setDataAndType(Uri.parse(streamUrl), "*/mkv");
            // The pro package is used when installed; otherwise the ad package's screen is
            // targeted explicitly.
            if (!serieDetails.isPackageInstalled("com.mxtech.videoplayer.pro")) {
               intent.setPackage("com.mxtech.videoplayer.ad").setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
               // Passes the parsed position so the player resumes there, and requests a result
               // with code 0.
               intent.putExtra("secure_uri", true).putExtra("title", this.title).putExtra("position", position).putExtra("return_result", true);
               serieDetails.startActivityForResult(intent, 0);
            } else {
               intent.setPackage("com.mxtech.videoplayer.pro").setClassName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen");
               intent.putExtra("secure_uri", true).putExtra("title", this.title).putExtra("position", position).putExtra("return_result", true);
               serieDetails.startActivityForResult(intent, 0);
            }
         }
      }

   }
}
