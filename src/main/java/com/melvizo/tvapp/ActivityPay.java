/*
 * Shows a grid of four payment icons. The display density and screen width are overridden from
 * saved preferences before any resources load. ImageAdapter supplies the icons from payIcons and
 * reuses recycled ImageViews, and taps go to ItemClickListener2. onKeyDown moves the grid in and
 * out of D-pad focus: down turns on the highlight selector and focusability, and up, while the
 * grid has focus, clears both.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.putv.app.R;

import app.tasks.ItemClickListener2;

public class ActivityPay extends Activity {

    // references to our images
    public Integer[] payIcons = {
            R.drawable.pay_c, R.drawable.bank,
            R.drawable.pay_tm, R.drawable.pay_pp,
    };



    public GridView payGrid;

    @Override
    public final void attachBaseContext(Context newBase) {


        super.attachBaseContext(newBase);


        // attachBaseContext runs before onCreate, so the override is in place before the layout
        // inflates. getSharedPreferences is called only after super.attachBaseContext, because it
        // needs the base context. Missing keys fall back to 240 dpi and a 1280 dp width.
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        SharedPreferences loadPrefs = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        override.densityDpi = loadPrefs.getInt("screen_scale", 240);
        override.screenWidthDp=loadPrefs.getInt("screen_width", 1280);
        applyOverrideConfiguration(override);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_pay);

        final ImageView imgc = (ImageView) findViewById(R.id.img1);
        final ImageView imgbank = (ImageView) findViewById(R.id.img2);
        final ImageView imgtm = (ImageView) findViewById(R.id.img3);
        final ImageView imgpp = (ImageView) findViewById(R.id.img4);

        payGrid = (GridView) findViewById(R.id.gridView);
        payGrid.setAdapter(new ImageAdapter(this));
        // The grid starts unfocusable, so D-pad focus reaches it only after a DPAD_DOWN press in
        // onKeyDown.
        payGrid.setFocusable(false);

        payGrid.setOnItemClickListener(new ItemClickListener2(this, 0));


    }

    public static final int initialIndex = 0;
    public final class ImageAdapter extends BaseAdapter {
        public Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public final int getCount() {
            return payIcons.length;
        }

        @Override
        public final Object getItem(int i) {
            // The position itself, boxed as an Integer, stands for the item.
            return i;
        }

        @Override
        public final long getItemId(int i) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;

            // Only a newly created view gets the fixed 400 x 180 pixel size and padding. A
            // recycled view keeps those settings and just has its image swapped below.
            if (convertView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(400, 180));
                imageView.setPadding(5,20,5,20);

            } else {
                imageView = (ImageView) convertView;
            }

            imageView.setImageResource(payIcons[position]);

            return imageView;
        }

    }



    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {


        // Every path through this switch ends by calling super.onKeyDown. The cases only add the
        // grid's focus and selector changes on top of the default key handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:

                payGrid.setSelector(R.drawable.highlight);
                payGrid.setFocusable(true);

                break;

            case KeyEvent.KEYCODE_DPAD_UP:

                // When the grid lacks focus, DPAD_UP changes nothing and goes straight to the
                // default handling.
                if (payGrid.hasFocus()) {

                    payGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    payGrid.setFocusable(false);
                } else {
                    return super.onKeyDown(keyCode, event);
                }


                break;

            default:
                return super.onKeyDown(keyCode, event);

        }
        return super.onKeyDown(keyCode, event);

    }






}
