/*
 * PIN entry screen: onCreate loads session, the private-content flag and base URL from preferences
 * and inflates the layout. Number keys 0–9 are caught in onKeyDown and appended to pinInput
 * through appendDigit. button2Click hides the message and hands the typed text, a one-slot result
 * array and this activity to PinEntryCheckTask on the thread pool.
 */
package com.melvizo.tvapp;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.putv.app.R;

import app.tasks.FocusHighlightListener;
import app.tasks.PinEntryCheckTask;

public class PinActivity extends android.app.Activity {
    public Button submitButton;

    public TextView messageView;
    public EditText pinInput;
    /**
     * Static, so it holds the session read by the most recent PinActivity.onCreate.
     */
    public static String session="";
    public static String baseUrl="";

    public Boolean privateEnabled=false;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        SharedPreferences cache = getSharedPreferences("ihdfiveUserInfo",0);
        PinActivity.session=cache.getString("Session","");
        privateEnabled=cache.getBoolean("private_enabled",false);
        PinActivity.baseUrl=cache.getString("base_url","");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        submitButton=(Button) this.findViewById(R.id.button2);
        messageView=(TextView) findViewById(R.id.textView44);
        pinInput=(EditText) findViewById(R.id.editText);
        submitButton.setOnFocusChangeListener(new FocusHighlightListener(this, 3));


    }
    /**
     * Always appends the digit and never limits the length. Once the field already holds 3 or more
     * characters it also hides messageView. Example: "12" plus "3" gives "123" and the message
     * stays as it is; "123" plus "4" gives "1234" and the message is hidden.
     */
    public void appendDigit(String digit){
        if(pinInput.getText().toString().length()<3){
            pinInput.setText(""+pinInput.getText().toString()+digit);
        }else{
            messageView.setVisibility(View.INVISIBLE);
            pinInput.setText(""+pinInput.getText().toString()+digit);
        }
    }

    public void button2Click(View view){
        messageView.setVisibility(View.INVISIBLE);

        // The PIN is read once here, so the task works on the text as it was at the click, even if
        // more digits are typed later.
        String pincode = pinInput.getText().toString();
        final String[] result = new String[1];



        // THREAD_POOL_EXECUTOR runs the check without waiting behind AsyncTasks queued on the
        // serial executor; the activity is passed both to the constructor and as the execute
        // argument.
        new PinEntryCheckTask(this, pincode, result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);


    }
    public void asddsaClick(View view){

    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Each digit key returns true, which consumes the event so that default key handling does
        // not run as well; for example, the 7 key on a remote adds "7". All other keys go to
        // super.onKeyDown.
        if(keyCode == KeyEvent.KEYCODE_0){
            appendDigit("0");
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_1){
            appendDigit("1");
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_2){
            appendDigit("2");
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_3){
            appendDigit("3");
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_4){
            appendDigit("4");
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_5){
            appendDigit("5");
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_6){
            appendDigit("6");
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_7){
            appendDigit("7");
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_8){
            appendDigit("8");
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_9){
            appendDigit("9");
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
