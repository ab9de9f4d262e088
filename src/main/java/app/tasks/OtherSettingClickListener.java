package app.tasks;

import android.app.AlertDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import strings.UrlBuilder;

import com.melvizo.tvapp.OtherSetting;
import com.putv.app.R;

public final class OtherSettingClickListener implements View.OnClickListener
{
    public final OtherSetting setting;
    public final int action;

    public OtherSettingClickListener(OtherSetting setting, int action)
    {
        super();
        this.action = action;
        this.setting = setting;
    }


    @Override
    public final void onClick(View v)
    {
        String s;
        int i = 8;
        switch(action)
        {
            case 0:
                setting.hiddenPanel.setVisibility(8);
                setting.secondPanel.setVisibility(8);
                setting.firstPanel.setVisibility(0);
                setting.sparePanel.setVisibility(8);
                setting.thirdPanel.setVisibility(8);
                setting.extraPanel.setVisibility(8);
                setting.firstPanelFocus.requestFocus();
                break;
            case 1:
                setting.secondPanel.setVisibility(0);
                setting.hiddenPanel.setVisibility(8);
                setting.firstPanel.setVisibility(8);
                setting.sparePanel.setVisibility(8);
                setting.thirdPanel.setVisibility(8);
                setting.extraPanel.setVisibility(8);
                setting.secondPanelFocus.requestFocus();
                break;
            case 2:
                setting.secondPanel.setVisibility(8);
                setting.hiddenPanel.setVisibility(8);
                setting.firstPanel.setVisibility(8);
                setting.sparePanel.setVisibility(8);
                setting.thirdPanel.setVisibility(0);
                setting.extraPanel.setVisibility(8);
                setting.thirdPanelFocus.requestFocus();
                break;
            case 3:
                s = OtherSetting.language;
                String message = Html.fromHtml("<font color='#ffffff'><b>LogOut</b><br><br>Do you really want to logout the app?</font>").toString();
                AlertDialog.Builder alertbox = new AlertDialog.Builder(setting);
                alertbox.setMessage(message);
                alertbox.setNegativeButton(Html.fromHtml(UrlBuilder.of("<font color='#ffffff'>").append(setting.getResources().getString(R.string.generic_no)).append("</font>").toString()), null);

                alertbox.setPositiveButton(Html.fromHtml("<font color='#ffffff'>" + setting.getResources().getString(R.string.generic_ok) + "</font>"), new DialogClickListener(setting, 2));

                AlertDialog alert = alertbox.create();
                alert.show();

                final Button noButton = alert.getButton(-2);
                final Button yesButton = alert.getButton(-1);

                noButton.setBackgroundColor(Color.parseColor("#333333"));
                noButton.setFocusable(true);

                yesButton.setBackgroundColor(Color.parseColor("#333333"));
                yesButton.setFocusable(true);

                noButton.setOnFocusChangeListener(new ButtonFocusListener2(noButton, 0));
                yesButton.setOnFocusChangeListener(new ButtonFocusListener(yesButton, 0));
                break;
            case 4:
                setting.couponFormLayout.setVisibility(0);
                setting.redeemCouponButton.setVisibility(i);
                setting.couponPromptLayout.setVisibility(i);
                setting.couponEntryView.setVisibility(0);
                setting.couponEntryView.requestFocus();
                setting.redeemCouponButton.setFocusable(false);
                break;
            case 5:
                s = setting.couponCodeInput.getText().toString();
                if (!s.equals(""))
                {
                    String str = OtherSetting.baseUrl + "api-m/user/payment/coupon/submit/?user_loggedsession=" + OtherSetting.session + "&code=" + Uri.encode(s);
                    Log.e("xmlurl", OtherSetting.baseUrl + "api-m/user/payment/coupon/submit/?user_loggedsession=***&code=" + Uri.encode(s));
                    String array[] = new String[1];
                    new AccountUpdateTask3(setting, str, array).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, setting);
                }
                else
                {
                    Toast.makeText(setting.getApplicationContext(), "Please Your Enter Code", 0).show();
                }
                break;
            default:
                setting.statusText.setText("");
                String fullName = setting.fullNameInput.getText().toString();
                String userName = setting.userNameInput.getText().toString();
                String oldPassword = setting.oldPasswordInput.getText().toString();
                String newPassword = setting.newPasswordInput.getText().toString();
                String retypePassword = setting.retypePasswordInput.getText().toString();
                if (oldPassword.equals("") || newPassword.equals("") || retypePassword.equals(""))
                {
                    if (oldPassword.equals("") && newPassword.equals("") && retypePassword.equals(""))
                    {
                        setting.updateAccount(fullName, userName, oldPassword, newPassword, retypePassword);
                    }
                    else if (!newPassword.equals("") && retypePassword.equals(""))
                    {
                        setting.retypePasswordInput.setError("Password is empty");
                    }
                    else if (newPassword.equals("") && !retypePassword.equals(""))
                    {
                        setting.newPasswordInput.setError("Password is empty");
                    }
                    else if (!oldPassword.equals("") && newPassword.equals("") && retypePassword.equals(""))
                    {
                        setting.newPasswordInput.setError("Password is empty");
                        setting.retypePasswordInput.setError("Password is empty");
                    }
                    else if (!oldPassword.equals("") && !newPassword.equals("") && retypePassword.equals(""))
                    {
                        setting.newPasswordInput.setError("Password is empty");
                    }
                    else if (!oldPassword.equals("") && newPassword.equals("") && !retypePassword.equals(""))
                    {
                        setting.retypePasswordInput.setError("Password is not match ");
                    }
                    else
                    setting.oldPasswordInput.setError("Password is not match ");
                }
                else if (!newPassword.equals(retypePassword))
                {
                    setting.retypePasswordInput.setError("Password is not match ");
                }
                else {
                    setting.updateAccount(fullName, userName, oldPassword, newPassword, retypePassword);
                }
                break;
        }
    }
}
