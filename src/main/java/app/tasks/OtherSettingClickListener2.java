/*
 * One click handler serves several buttons of the OtherSetting screen, and the action number fixed
 * at construction picks the behaviour. Actions 0 to 2 choose which settings panel is visible and
 * move focus into it. Actions 3 and 4 open and close the payment detail panels. Action 5 submits a
 * top-up code to TrueMoneyStatusTask, and every other value validates the PIN-change fields before
 * starting PinChangeTask. Network requests are only started here; they run on the thread pool
 * executor.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.OtherSetting;

import java.util.ArrayList;
import java.util.HashMap;

public final class OtherSettingClickListener2 implements View.OnClickListener {

    /**
     * Any value outside 0 to 5 falls through to the PIN-change branch, so a new action needs its
     * own case.
     */
    public final int action;
    public final OtherSetting settings;

    public OtherSettingClickListener2(OtherSetting settings, int action) {
        this.action = action;
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        // Each panel case sets the visibility of every panel explicitly, so a newly added panel
        // has to be handled in every case or it can remain on screen.
        switch (action) {
            case 0: {

                settings.settingLayout.setVisibility(View.VISIBLE);
                settings.accountLayout.setVisibility(View.GONE);
                settings.editPinLayout.setVisibility(View.GONE);
                settings.topUpLayout.setVisibility(View.GONE);
                settings.packagesLayout.setVisibility(View.GONE);
                settings.helpLayout.setVisibility(View.GONE);
                settings.tvResButton.requestFocus();
                // Besides switching panels, action 0 also clears the static HomeMenu.region.
                HomeMenu.region = "";

                break;
            }
            case 1: {
                settings.accountLayout.setVisibility(View.GONE);
                settings.settingLayout.setVisibility(View.GONE);
                settings.editPinLayout.setVisibility(View.GONE);
                settings.topUpLayout.setVisibility(View.VISIBLE);
                settings.packagesLayout.setVisibility(View.GONE);
                settings.helpLayout.setVisibility(View.GONE);

                settings.payCToggle.requestFocus();

                break;
            }

            case 2: {
                settings.accountLayout.setVisibility(View.GONE);
                settings.settingLayout.setVisibility(View.GONE);
                settings.editPinLayout.setVisibility(View.GONE);
                settings.topUpLayout.setVisibility(View.GONE);
                settings.packagesLayout.setVisibility(View.GONE);
                settings.helpLayout.setVisibility(View.VISIBLE);
                settings.resellerContact.requestFocus();

                break;
            }
            case 3: {
                // payCToggle is made unfocusable here and only becomes focusable again in action
                // 4.
                settings.detailPayCLayout.setVisibility(View.VISIBLE);
                settings.payCToggle.setVisibility(View.GONE);
                settings.cmButton.setVisibility(View.GONE);
                settings.closeButton.setVisibility(View.VISIBLE);
                settings.closeButton.requestFocus();
                settings.payCToggle.setFocusable(false);

                break;
            }

            case 4: {
                // Both toggles are made focusable again, and both code fields and error texts are
                // cleared, whichever panel was open. If both detail panels are visible, the
                // TrueMoney toggle takes focus last.
                settings.payCToggle.setFocusable(true);
                settings.payTmToggle.setFocusable(true);
                settings.payCField.setText("");
                settings.errorTextC.setVisibility(View.GONE);
                settings.payTmField.setText("");
                settings.errorTextTm.setVisibility(View.GONE);

                if (settings.detailPayCLayout.getVisibility() == View.VISIBLE) {
                    settings.detailPayCLayout.setVisibility(View.GONE);
                    settings.payCToggle.setVisibility(View.VISIBLE);
                    settings.cmButton.setVisibility(View.VISIBLE);
                    settings.payCToggle.requestFocus();

                    settings.closeButton.setVisibility(View.GONE);
                }

                if (settings.detailPayTmLayout.getVisibility() == View.VISIBLE) {
                    settings.detailPayTmLayout.setVisibility(View.GONE);
                    settings.payTmToggle.setVisibility(View.VISIBLE);
                    settings.tmButton.setVisibility(View.VISIBLE);
                    settings.payTmToggle.requestFocus();

                    settings.closeButton.setVisibility(View.GONE);
                }


                break;

            }

            case 5: {

                // An empty code only shows a toast; a non-empty code is appended to the query
                // without encoding.
                String code = settings.payTmField.getText().toString();
                if (!code.equals("")) {
                    String xmlURL = OtherSetting.baseUrl
                            + "api-m/user/payment/truemoney/check_status/?user_loggedsession="
                            + OtherSetting.session + "&code=" + code;
                    Log.e("xmlurl", OtherSetting.baseUrl
                            + "api-m/user/payment/truemoney/check_status/");
                    // These one-element arrays are handed to the task, which may fill them;
                    // nothing here reads them afterwards.
                    final String[] XML = new String[1];
                    final String[] msg = new String[1];
                    new TrueMoneyStatusTask(settings, xmlURL, XML, msg, code).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, settings);

                } else {
                    Toast.makeText(settings.getApplicationContext(), "Please Your Enter Code", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            default: {
                // The empty-field branches cover only some combinations. For example, old "1", new
                // "" and confirm "" match none of them, so no field error is set.
                settings.pinErrorText.setText("");
                String oldpin = settings.oldPinField.getText().toString();
                String newpin = settings.newPinField.getText().toString();
                String cpin = settings.confirmPinField.getText().toString();
                if (oldpin.equals("") || newpin.equals("") || cpin.equals("")) {
                    if (newpin.equals("") && !cpin.equals("")) {
                        settings.newPinField.setError("PIN is empty");
                    } else if (!newpin.equals("") && cpin.equals("")) {
                        settings.confirmPinField.setError("PIN is empty");
                    } else if (oldpin.equals("") && !newpin.equals("") && !cpin.equals("")) {
                        settings.oldPinField.setError("PIN is empty");
                    } else if (oldpin.equals("") && newpin.equals("") && cpin.equals("")) {
                        settings.oldPinField.setError("PIN is empty");
                        settings.newPinField.setError("PIN is empty");
                        settings.confirmPinField.setError("PIN is empty");
                    }

                } else {
                    // Only the new and confirmation PINs are compared locally; the old PIN is sent
                    // with the request unchecked.
                    if (!newpin.equals(cpin)) {
                        settings.confirmPinField.setError("PIN is not match ");

                    } else {
                        // The PINs go into the query string of this update URL, and the task
                        // receives a fresh empty list.
                        String xmlURL = OtherSetting.baseUrl
                                + "xml/new/user/vipcode/update/?user_loggedsession="
                                + OtherSetting.session + "&oldcode=" + oldpin + "&newcode=" + newpin;
                        Log.e("xmlurl", OtherSetting.baseUrl
                                + "xml/new/user/vipcode/update/");
                        ArrayList<HashMap<String, String>> datalist = new ArrayList<>();
                        new PinChangeTask(settings, xmlURL, datalist).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, settings);
                    }

                }
                break;
            }
        }


    }
}
