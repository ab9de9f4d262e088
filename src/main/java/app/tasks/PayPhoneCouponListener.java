package app.tasks;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.ActivityPay_phone;
import com.melvizo.tvapp.UpdateAccountTask;

/**
 * Click handler for the coupon payment screen. Mode 0 opens the coupon entry panel; any other mode
 * submits the entered code.
 */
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
                ActivityPay_phone pay_phone = this.pay;
                // Shows the coupon panel and hides both payment-choice buttons, so only one method
                // is on screen (0 = VISIBLE, 8 = GONE).
                pay_phone.payCDetail.setVisibility(View.VISIBLE);
                pay_phone.payTmButton.setVisibility(View.GONE);
                pay_phone.payCButton.setVisibility(View.GONE);
                return;
            default:
                ActivityPay_phone pay_phone2 = this.pay;
                String string = pay_phone2.codeCInput.getText().toString();
                // An empty code is never sent; a toast asks for it instead.
                if (!string.equals("")) {
                    // The code is percent-encoded so characters like & or = cannot split the query
                    // string.
                    String str = ActivityPay_phone.baseUrl + "api-m/user/payment/coupon/submit/?user_loggedsession=" + ActivityPay_phone.session + "&code=" + Uri.encode(string);
                    new UpdateAccountTask(pay_phone2, str, new String[1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pay_phone2);
                    return;
                }
                Toast.makeText(pay_phone2.getApplicationContext(), "Please Your Enter Code", Toast.LENGTH_SHORT).show();
                return;

        }

    }
}
