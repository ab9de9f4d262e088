/*
 * Sends the navigation buttons of the OtherSetting_Phone screen to their target activities, with
 * the button index fixed per listener instance.
 */
package app.tasks;

import android.content.Intent;
import android.view.View;

import com.melvizo.tvapp.ActivityPay_phone;
import com.melvizo.tvapp.HelpActivity;
import com.melvizo.tvapp.OtherSetting_Phone;
import com.melvizo.tvapp.SettingsActivity;

public final class NavigationClickListener implements View.OnClickListener {
    public final int index;
    public final OtherSetting_Phone phone;

    public NavigationClickListener(OtherSetting_Phone phone, int buttonIndex) {
        this.index = buttonIndex;
        this.phone = phone;
    }

    @Override
    public final void onClick(View v) {
        String str;
        // Index 0 opens settings and 1 opens the phone payment screen. Every other index,
        // including negative ones, opens help.
        switch (this.index) {
            case 0:
                str = OtherSetting_Phone.language;
                this.phone.startActivity(new Intent(this.phone, SettingsActivity.class));
                return;
            case 1:
                str = OtherSetting_Phone.language;
                this.phone.startActivity(new Intent(this.phone, ActivityPay_phone.class));
                return;
            default:
                str = OtherSetting_Phone.language;
                this.phone.startActivity(new Intent(this.phone, HelpActivity.class));
                return;
        }
    }
}
