/*
 * Shows a registration form of five text fields and passes their contents to a background
 * RegisterTask when the submit handler runs. Before any resources load, it overrides display
 * density and width with values stored in shared preferences.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.putv.app.R;

import app.tasks.FocusHighlightListener2;
import app.tasks.RegisterTask;

public class RegisterActivity extends Activity {
    public static final int DEFAULT_MODE = 0;
    public EditText edittext9, edittext10, edittext11, edittext12, edittext13;
    public Button submitButton;
    public TextView txtErr;

    // Applies the saved screen density and width
    @Override
    public final void attachBaseContext(Context context) {
        // The base context must be attached first because getSharedPreferences below reads through
        // it. The override must then be applied before resources are first used.
        super.attachBaseContext(context);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        SharedPreferences sp = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        // Defaults of 240 dpi and a 1280 dp width apply when nothing has been saved.
        int scale = sp.getInt("screen_scale", 240);
        int width = sp.getInt("screen_width", 1280);
        configuration.densityDpi = scale;
        configuration.screenWidthDp = width;
        applyOverrideConfiguration(configuration);
    }

    /**
     * Matches the signature used for layout onClick handlers; it reads the fields bound in
     * onCreate, so it must not run before them.
     */
    public void button2Click(View view)
    {
        String id = edittext9.getText().toString();
        String code = edittext10.getText().toString();
        String pass = edittext11.getText().toString();
        String passcon = edittext12.getText().toString();
        String email = edittext13.getText().toString();

        // Hides any earlier error before the new attempt starts.
        txtErr.setVisibility(View.GONE);
        String[] values = new String[1];

        // Argument order differs from field order: the editText10 value goes fourth, after the
        // password confirmation, and the one-slot array is handed to the task as well.
        RegisterTask rt = new RegisterTask(RegisterActivity.this, id, pass, passcon, code, email, values);
        // THREAD_POOL_EXECUTOR runs the task in parallel rather than queueing it behind other
        // tasks on the serial executor.
        rt.executeOnExecutor((AsyncTask.THREAD_POOL_EXECUTOR), RegisterActivity.this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_register);

        submitButton=(Button)findViewById(R.id.button2);

        edittext9=(EditText)findViewById(R.id.editText9);
        edittext10=(EditText)findViewById(R.id.editText10);
        edittext11=(EditText)findViewById(R.id.editText11);
        edittext12=(EditText)findViewById(R.id.editText12);
        edittext13=(EditText)findViewById(R.id.editText13);
        txtErr=(TextView)findViewById(R.id.txtErr);
        submitButton.setOnFocusChangeListener(new FocusHighlightListener2(this, 6));

    }
}
