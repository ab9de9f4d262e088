package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.OtherSetting;

import java.util.ArrayList;
import java.util.HashMap;

public final class OtherSettingClickListener2 implements View.OnClickListener {

    public final int action;
    public final OtherSetting settings;

    public OtherSettingClickListener2(OtherSetting settings, int action) {
        this.action = action;
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {

                settings.firstOptionPanel.setVisibility(View.VISIBLE);
                settings.defaultPanel.setVisibility(View.GONE);
                settings.secondaryPanel.setVisibility(View.GONE);
                settings.secondOptionPanel.setVisibility(View.GONE);
                settings.auxiliaryPanel.setVisibility(View.GONE);
                settings.thirdOptionPanel.setVisibility(View.GONE);
                settings.firstOptionFocusView.requestFocus();
                HomeMenu.region = "";

                break;
            }
            case 1: {
                settings.defaultPanel.setVisibility(View.GONE);
                settings.firstOptionPanel.setVisibility(View.GONE);
                settings.secondaryPanel.setVisibility(View.GONE);
                settings.secondOptionPanel.setVisibility(View.VISIBLE);
                settings.auxiliaryPanel.setVisibility(View.GONE);
                settings.thirdOptionPanel.setVisibility(View.GONE);

                settings.secondOptionFocusView.requestFocus();

                break;
            }

            case 2: {
                settings.defaultPanel.setVisibility(View.GONE);
                settings.firstOptionPanel.setVisibility(View.GONE);
                settings.secondaryPanel.setVisibility(View.GONE);
                settings.secondOptionPanel.setVisibility(View.GONE);
                settings.auxiliaryPanel.setVisibility(View.GONE);
                settings.thirdOptionPanel.setVisibility(View.VISIBLE);
                settings.thirdOptionFocusView.requestFocus();

                break;
            }
            case 3: {
                settings.firstPaymentForm.setVisibility(View.VISIBLE);
                settings.firstPaymentButton.setVisibility(View.GONE);
                settings.firstPaymentInfo.setVisibility(View.GONE);
                settings.paymentBackButton.setVisibility(View.VISIBLE);
                settings.paymentBackButton.requestFocus();
                settings.firstPaymentButton.setFocusable(false);

                break;
            }

            case 4: {
                settings.firstPaymentButton.setFocusable(true);
                settings.secondPaymentButton.setFocusable(true);
                settings.paymentCodeInput.setText("");
                settings.paymentCodeMessage.setVisibility(View.GONE);
                settings.trueMoneyCodeInput.setText("");
                settings.trueMoneyCodeMessage.setVisibility(View.GONE);

                if (settings.firstPaymentForm.getVisibility() == View.VISIBLE) {
                    settings.firstPaymentForm.setVisibility(View.GONE);
                    settings.firstPaymentButton.setVisibility(View.VISIBLE);
                    settings.firstPaymentInfo.setVisibility(View.VISIBLE);
                    settings.firstPaymentButton.requestFocus();

                    settings.paymentBackButton.setVisibility(View.GONE);
                }

                if (settings.secondPaymentForm.getVisibility() == View.VISIBLE) {
                    settings.secondPaymentForm.setVisibility(View.GONE);
                    settings.secondPaymentButton.setVisibility(View.VISIBLE);
                    settings.secondPaymentInfo.setVisibility(View.VISIBLE);
                    settings.secondPaymentButton.requestFocus();

                    settings.paymentBackButton.setVisibility(View.GONE);
                }


                break;

            }

            case 5: {

                String code = settings.trueMoneyCodeInput.getText().toString();
                if (!code.equals("")) {
                    String xmlURL = OtherSetting.baseUrl
                            + "api-m/user/payment/truemoney/check_status/?user_loggedsession="
                            + OtherSetting.session + "&code=" + code;
                    Log.e("xmlurl", OtherSetting.baseUrl
                            + "api-m/user/payment/truemoney/check_status/");
                    final String[] XML = new String[1];
                    final String[] msg = new String[1];
                    new TrueMoneyStatusTask(settings, xmlURL, XML, msg, code).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, settings);

                } else {
                    Toast.makeText(settings.getApplicationContext(), "Please Your Enter Code", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            default: {
                settings.pinResultText.setText("");
                String oldpin = settings.oldPinInput.getText().toString();
                String newpin = settings.newPinInput.getText().toString();
                String cpin = settings.confirmPinInput.getText().toString();
                if (oldpin.equals("") || newpin.equals("") || cpin.equals("")) {
                    if (newpin.equals("") && !cpin.equals("")) {
                        settings.newPinInput.setError("PIN is empty");
                    } else if (!newpin.equals("") && cpin.equals("")) {
                        settings.confirmPinInput.setError("PIN is empty");
                    } else if (oldpin.equals("") && !newpin.equals("") && !cpin.equals("")) {
                        settings.oldPinInput.setError("PIN is empty");
                    } else if (oldpin.equals("") && newpin.equals("") && cpin.equals("")) {
                        settings.oldPinInput.setError("PIN is empty");
                        settings.newPinInput.setError("PIN is empty");
                        settings.confirmPinInput.setError("PIN is empty");
                    }

                } else {
                    if (!newpin.equals(cpin)) {
                        settings.confirmPinInput.setError("PIN is not match ");

                    } else {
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
