/*
 * Drives the coupon option on the phone payment screen. Mode 0 reveals the coupon panel; any other
 * mode submits the typed code to the coupon endpoint through an UpdateAccountTask, or shows a
 * toast when the field is empty.
 */
package app.tasks;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.ActivityPay_phone;
import com.melvizo.tvapp.UpdateAccountTask;

public final class PayPhoneCouponListener implements View.OnClickListener {
    public final int mode;

    public final ActivityPay_phone pay;

    public PayPhoneCouponListener(ActivityPay_phone pay, int mode) {
        this.mode = mode;
        this.pay = pay;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0:
                // Shows the coupon panel and hides both payment-choice buttons, so only one method
                // is on screen.
                pay.payCDetail.setVisibility(View.VISIBLE);
                pay.payTmButton.setVisibility(View.GONE);
                pay.payCButton.setVisibility(View.GONE);
                return;
            default:
                String code = pay.codeCInput.getText().toString();
                // Only the empty string is rejected; a code made of spaces is still submitted.
                if (!code.equals("")) {
                    // Uri.encode escapes the code for the query string, so "AB 12" is sent as
                    // "AB%2012".
                    String url = ActivityPay_phone.baseUrl + "api-m/user/payment/coupon/submit/?user_loggedsession=" + ActivityPay_phone.session + "&code=" + Uri.encode(code);
                    // THREAD_POOL_EXECUTOR runs the request in parallel instead of queuing it
                    // behind other AsyncTasks on the serial default executor.
                    new UpdateAccountTask(pay, url, new String[1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pay);
                    return;
                }
                Toast.makeText(pay.getApplicationContext(), "Please Your Enter Code", Toast.LENGTH_SHORT).show();
                return;

        }

    }
}
