/*
 * One click listener class serves several buttons of the OtherSetting screen, and the action code
 * given at construction picks the behaviour. Codes 0 to 2 switch which settings panel is visible
 * and move focus into it. Code 3 asks for logout confirmation, 4 opens the payment detail panel,
 * and 5 submits a coupon code. Any other value validates the account and password form before
 * calling saveAccount. All screen state lives on the OtherSetting activity; this class holds only
 * that activity and the code.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;


import com.melvizo.tvapp.OtherSetting;
import com.putv.app.R;

public final class OtherSettingClickListener implements View.OnClickListener
{
    public final OtherSetting setting;
    /**
     * Values 0 to 5 have their own case. Any other value, for example 6 or -1, runs the account
     * form check in default.
     */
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
        // 8 is the value of View.GONE, so case 4 hides the toggle and the button it passes i to.
        int i = 8;
        switch(action)
        {
            case 0:
                // Every panel is set explicitly, so exactly one stays visible whichever panel was
                // showing before. The focus request then gives D-pad navigation a starting point
                // inside it.
                setting.settingLayout.setVisibility(View.GONE);
                setting.editPinLayout.setVisibility(View.GONE);
                setting.accountLayout.setVisibility(View.VISIBLE);
                setting.topUpLayout.setVisibility(View.GONE);
                setting.packagesLayout.setVisibility(View.GONE);
                setting.helpLayout.setVisibility(View.GONE);
                setting.phoneField.requestFocus();
                break;
            case 1:
                setting.editPinLayout.setVisibility(View.VISIBLE);
                setting.settingLayout.setVisibility(View.GONE);
                setting.accountLayout.setVisibility(View.GONE);
                setting.topUpLayout.setVisibility(View.GONE);
                setting.packagesLayout.setVisibility(View.GONE);
                setting.helpLayout.setVisibility(View.GONE);
                setting.oldPinField.requestFocus();
                break;
            case 2:
                setting.editPinLayout.setVisibility(View.GONE);
                setting.settingLayout.setVisibility(View.GONE);
                setting.accountLayout.setVisibility(View.GONE);
                setting.topUpLayout.setVisibility(View.GONE);
                setting.packagesLayout.setVisibility(View.VISIBLE);
                setting.helpLayout.setVisibility(View.GONE);
                setting.packGrid.requestFocus();
                break;
            case 3:
                s = OtherSetting.language_saved;
                // toString() keeps only the characters of the parsed HTML, so the message shown is
                // plain text without the font styling.
                String message = Html.fromHtml("<font color='#ffffff'><b>LogOut</b><br><br>Do you really want to logout the app?</font>").toString();
                AlertDialog.Builder alertbox = new AlertDialog.Builder(setting);
                alertbox.setMessage(message);
                // A null listener means No simply dismisses the dialog.
                alertbox.setNegativeButton(Html.fromHtml(new StringBuilder("<font color='#ffffff'>").append(setting.getResources().getString(R.string.generic_no)).append("</font>").toString()), null);

                // Confirming is delegated to DialogClickListener with code 2.
                alertbox.setPositiveButton(Html.fromHtml("<font color='#ffffff'>" + setting.getResources().getString(R.string.generic_ok) + "</font>"), new DialogClickListener(setting, 2));

                AlertDialog alert = alertbox.create();
                alert.show();

                // getButton is called after show() because the dialog's buttons are only available
                // once the dialog has been created.
                final Button noButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                final Button yesButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);

                noButton.setBackgroundColor(Color.parseColor("#333333"));
                noButton.setFocusable(true);

                yesButton.setBackgroundColor(Color.parseColor("#333333"));
                yesButton.setFocusable(true);

                noButton.setOnFocusChangeListener(new ButtonFocusListener2(noButton, 0));
                yesButton.setOnFocusChangeListener(new ButtonFocusListener(yesButton, 0));
                break;
            case 4:
                setting.detailPayTmLayout.setVisibility(View.VISIBLE);
                setting.payTmToggle.setVisibility(i);
                setting.tmButton.setVisibility(i);
                setting.closeButton.setVisibility(View.VISIBLE);
                setting.closeButton.requestFocus();
                setting.payTmToggle.setFocusable(false);
                break;
            case 5:
                s = setting.payCField.getText().toString();
                // An empty code shows a toast and sends no request.
                if (!s.equals(""))
                {
                    // Uri.encode keeps the code inside its query value. For example, "AB 12&X"
                    // becomes "AB%2012%26X", so the & cannot start a new parameter.
                    String str = OtherSetting.baseUrl + "api-m/user/payment/coupon/submit/?user_loggedsession=" + OtherSetting.session + "&code=" + Uri.encode(s);
                    // The logged URL replaces the session with *** but keeps the encoded code.
                    Log.e("xmlurl", OtherSetting.baseUrl + "api-m/user/payment/coupon/submit/?user_loggedsession=***&code=" + Uri.encode(s));
                    String array[] = new String[1];
                    new OtherSettingUpdateTask(setting, str, array).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, setting);
                }
                else
                {
                    Toast.makeText(setting.getApplicationContext(), "Please Your Enter Code", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Old error text is cleared before each validation run.
                setting.errorText.setText("");
                String fullName = setting.phoneField.getText().toString();
                String userName = setting.emailField.getText().toString();
                String oldPassword = setting.oldPassField.getText().toString();
                String newPassword = setting.newPassField.getText().toString();
                String retypePassword = setting.confirmPassField.getText().toString();
                // The three password fields are all-or-nothing. All empty saves the account
                // without a password change, and all filled must match. When some are empty, the
                // first matching branch below wins. For example, old="a" with new and retype empty
                // marks both new fields, while old empty with new="x" and retype="y" reaches the
                // last else and marks the old field.
                if (oldPassword.equals("") || newPassword.equals("") || retypePassword.equals(""))
                {
                    if (oldPassword.equals("") && newPassword.equals("") && retypePassword.equals(""))
                    {
                        setting.saveAccount(fullName, userName, oldPassword, newPassword, retypePassword);
                    }
                    else if (!newPassword.equals("") && retypePassword.equals(""))
                    {
                        setting.confirmPassField.setError("Password is empty");
                    }
                    else if (newPassword.equals("") && !retypePassword.equals(""))
                    {
                        setting.newPassField.setError("Password is empty");
                    }
                    else if (!oldPassword.equals("") && newPassword.equals("") && retypePassword.equals(""))
                    {
                        setting.newPassField.setError("Password is empty");
                        setting.confirmPassField.setError("Password is empty");
                    }
                    else if (!oldPassword.equals("") && !newPassword.equals("") && retypePassword.equals(""))
                    {
                        setting.newPassField.setError("Password is empty");
                    }
                    else if (!oldPassword.equals("") && newPassword.equals("") && !retypePassword.equals(""))
                    {
                        setting.confirmPassField.setError("Password is not match ");
                    }
                    else
                    setting.oldPassField.setError("Password is not match ");
                }
                else if (!newPassword.equals(retypePassword))
                {
                    setting.confirmPassField.setError("Password is not match ");
                }
                else {
                    // All three are filled and the two new values match, so the account is saved
                    // with the password change.
                    setting.saveAccount(fullName, userName, oldPassword, newPassword, retypePassword);
                }
                break;
        }
    }
}
