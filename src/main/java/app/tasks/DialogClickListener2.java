/*
 * Turns a dialog confirmation into a package purchase or a server switch. The kind fixed at
 * construction decides which type target is cast to and what value means.
 */
package app.tasks;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.melvizo.tvapp.ActivityPackage;
import com.melvizo.tvapp.OtherSetting;
import com.melvizo.tvapp.peedTestActivity;

// Positive button of a confirm dialog; kind selects the target: 0=PackageLoadTask (buy the
// package code in value on ActivityPackage), 1=OtherSetting (buy it there), else
// peedTestActivity or peedTest_Phone (switch the TV server to the server id in value).
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    /**
     * Cast in onClick according to kind, so a target of the wrong type throws ClassCastException.
     */
    public final Object target;
    public final String value;
    public final int kind;

    public DialogClickListener2(Object target, String value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (kind) {
            case 0: {
                ActivityPackage a = ((PackageLoadTask) target).activity;
                // value becomes package_code without encoding, and language and session come from
                // ActivityPackage's static fields.
                String url = ActivityPackage.baseUrl + "api-m/user/packages/buy/?lang=" + ActivityPackage.language
                        + "&user_loggedsession=" + ActivityPackage.session + "&package_code=" + value;
                // BuyPackageTask gets a fresh one-slot result array and runs on the thread pool.
                new BuyPackageTask(a, url, new String[1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, a);
                return;
            }
            case 1:
                ((OtherSetting) target).purchasePackage(value);
                return;
            default: {
                peedTestActivity a = (peedTestActivity) target;
                String url = peedTestActivity.baseUrl + "api-m/settings/?set=1&server_v3=" + value
                        + "&user_loggedsession=" + peedTestActivity.session;
                // The settings request runs on a plain thread and its response is dropped, so the
                // screen closes without waiting for it.
                new Thread(() -> new XmlFetcher().fetchUrl(url)).start();
                a.finish();
            }
        }
    }
}
