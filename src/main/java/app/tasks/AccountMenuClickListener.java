/*
 * Routes the account menu buttons on the OtherSetting_Phone screen, where each listener instance
 * is bound to one button index at construction. Indices 0, 1 and 2 each open their own activity.
 * Any other index opens a logout confirmation dialog whose OK button hands off to
 * LogoutClickListener, and whose two buttons are restyled for focus-based navigation.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.melvizo.tvapp.AccountActivity;
import com.melvizo.tvapp.AccountPinActivity;
import com.melvizo.tvapp.ActivityPackage;
import com.melvizo.tvapp.OtherSetting_Phone;
import com.melvizo.tvapp.LogoutClickListener;
import com.putv.app.R;


public final class AccountMenuClickListener implements View.OnClickListener {
    public final int index;
    public final OtherSetting_Phone phone;

    public AccountMenuClickListener(OtherSetting_Phone phone, int buttonIndex) {
        this.index = buttonIndex;
        this.phone = phone;
    }

    @Override
    public final void onClick(View v) {
        // The index fixed in the constructor picks the action, so one listener class serves
        // several buttons, and any value outside 0–2 falls through to logout.
        switch (this.index) {
            case 0:
                this.phone.startActivity(new Intent(this.phone, AccountActivity.class));
                return;
            case 1:
                this.phone.startActivity(new Intent(this.phone, AccountPinActivity.class));
                return;
            case 2:
                this.phone.startActivity(new Intent(this.phone, ActivityPackage.class));
                return;
            default:
                // The HTML is turned into a Spanned and then into a plain String before it is
                // shown as the dialog message.
                String logOutMsg = Html.fromHtml("<font color='#ffffff'><b>LogOut</b><br><br>Do you really want to logout the app?</font>").toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(this.phone);
                builder.setMessage(logOutMsg);
                // A null listener means "No" only dismisses the dialog and runs no extra code.
                builder.setNegativeButton(Html.fromHtml(new StringBuilder("<font color='#ffffff'>").append(this.phone.getResources().getString(R.string.generic_no)).append("</font>").toString()), null);
                // The positive button carries the logout work, and the listener gets the activity
                // so it can act on it.
                builder.setPositiveButton(Html.fromHtml("<font color='#ffffff'>" + this.phone.getResources().getString(R.string.generic_ok) + "</font>"), new LogoutClickListener(this.phone));
                AlertDialog dialog = builder.create();
                dialog.show();
                // Android creates AlertDialog buttons only once the dialog is shown, so these
                // lookups must come after show() or they return null.
                Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Both buttons get the same dark background and are made focusable so a remote or
                // D-pad can move between them.
                cancelButton.setBackgroundColor(Color.parseColor("#333333"));
                cancelButton.setFocusable(true);
                okButton.setBackgroundColor(Color.parseColor("#333333"));
                okButton.setFocusable(true);
                // The cancel and OK buttons get different focus listener classes, each with the
                // argument 1.
                cancelButton.setOnFocusChangeListener(new ButtonFocusListener(cancelButton, 1));
                okButton.setOnFocusChangeListener(new ButtonFocusListener2(okButton, 1));
                return;
        }
    }
}
