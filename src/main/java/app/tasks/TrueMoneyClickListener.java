/*
 * Drives the voucher option on the phone payment screen, in the same way as the coupon listener
 * but with the other panel and endpoint. Mode 0 reveals payTmDetail and hides both choice buttons.
 * Any other mode checks the typed code through a VoucherCheckTask, or shows a toast when the field
 * is empty.
 */
package app.tasks;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.ActivityPay_phone;
import com.melvizo.tvapp.VoucherCheckTask;

public final class TrueMoneyClickListener implements View.OnClickListener {

    public final int mode;

    public final ActivityPay_phone pay;

    public TrueMoneyClickListener(ActivityPay_phone pay, int mode) {
        this.mode = mode;
        this.pay = pay;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ActivityPay_phone activityPay_phone = pay;
                activityPay_phone.payTmDetail.setVisibility(View.VISIBLE);
                activityPay_phone.payCButton.setVisibility(View.GONE);
                activityPay_phone.payTmButton.setVisibility(View.GONE);
                return;
            default:
                ActivityPay_phone activityPay_phone2 = this.pay;
                String obj = activityPay_phone2.codeTmInput.getText().toString();
                if (!obj.equals("")) {
                    // The code is URL-encoded for the query string, while the raw text is also
                    // passed to the task as its last argument.
                    String str = ActivityPay_phone.baseUrl + "api-m/user/payment/truemoney/check_status/?user_loggedsession=" + ActivityPay_phone.session + "&code=" + Uri.encode(obj);
                    // Two one-element String arrays go to the task as holders it can fill; the
                    // task runs on the thread pool rather than on the serial executor.
                    new VoucherCheckTask(activityPay_phone2, str, new String[1], new String[1], obj).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activityPay_phone2);
                    return;
                }
                Toast.makeText(activityPay_phone2.getApplicationContext(), "Please Your Enter Code", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
