/*
 * Phone settings menu that loads language, session and base URL from preferences into shared
 * statics, then applies the language before the layout is inflated. Each of seven menu TextViews
 * is given either an AccountMenuClickListener or a NavigationClickListener, with an integer that
 * picks the action. LogoutClickListener in this package takes an instance of this class as its
 * owner.
 */
package com.melvizo.tvapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import com.putv.app.R;

import android.support.v7.app.AppCompatActivity;

import app.tasks.LocaleHelper;
import app.tasks.NavigationClickListener;
import app.tasks.AccountMenuClickListener;

public class OtherSetting_Phone extends AppCompatActivity {

    /**
     * These are overwritten from preferences each time onCreate runs, so they hold the values of
     * the most recently created settings screen.
     */
    public static String language="th";
    public static String session="";
    public static String baseUrl="";

    public android.widget.TextView editPinView,accountView,settingView,topUpView,packagesView,helpView,logoutView;

    // Applies the saved screen density and width to this activity.
    @Override
    public void attachBaseContext(Context newBase) {
        // The base context has to be attached before getSharedPreferences can be called, and the
        // override has to be applied before any resources are used.
        super.attachBaseContext(newBase);
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        SharedPreferences preferences = getSharedPreferences("ihdfiveUserInfo",0);
        override.densityDpi = preferences.getInt("screen_scale",240);
        override.screenWidthDp=preferences.getInt("screen_width",1280);
        applyOverrideConfiguration(override);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        SharedPreferences cache = getSharedPreferences("ihdfiveUserInfo",0);
        OtherSetting_Phone.language=cache.getString("languagesaved","th");
        OtherSetting_Phone.session=cache.getString("Session","");
        OtherSetting_Phone.baseUrl=cache.getString("base_url","");

        // The language is applied before super.onCreate and setContentView, so menu labels and the
        // title are resolved afterwards.
        LocaleHelper.applyLanguage(this.getBaseContext(), OtherSetting_Phone.language);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_othersetting_phone);
        setTitle(R.string.menuCatSettings);
        accountView = (android.widget.TextView) this.findViewById(R.id.btnAccount);
        settingView = (android.widget.TextView) this.findViewById(R.id.btnSetting);
        editPinView = (android.widget.TextView) this.findViewById(R.id.btnEditPin);
        topUpView = (android.widget.TextView) this.findViewById(R.id.btnTopUp);
        packagesView =(android.widget.TextView) this.findViewById(R.id.btnPackages);
        helpView=(android.widget.TextView) this.findViewById(R.id.btnHelp);
        logoutView=(android.widget.TextView) this.findViewById(R.id.btnLogout);

        // The integer selects the action inside each listener class. AccountMenuClickListener:
        // account 0, edit PIN 1, packages 2, logout 3. NavigationClickListener: settings 0, top-up
        // 1, help 2. OtherSetting_Phone.this and this refer to the same activity here.
        accountView.setOnClickListener(new AccountMenuClickListener(OtherSetting_Phone.this,0));
        settingView.setOnClickListener(new NavigationClickListener(this,0));
        editPinView.setOnClickListener(new AccountMenuClickListener(this, 1));
        topUpView.setOnClickListener(new NavigationClickListener(OtherSetting_Phone.this,1));
        packagesView.setOnClickListener(new AccountMenuClickListener(this, 2));
        helpView.setOnClickListener(new NavigationClickListener(OtherSetting_Phone.this,2));
        logoutView.setOnClickListener(new AccountMenuClickListener(this,3));

    }
}
