/*
 * Opens a date picker preset to the date in the activity's calendar field and hands the chosen
 * date to the supplied listener.
 */
package app.tasks;

import android.app.DatePickerDialog;
import android.view.View;

import com.melvizo.tvapp.AccountPayBank;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final AccountPayBank activity;
    public final DatePickerDialog.OnDateSetListener dateListener;

    public DatePickerClickListener(AccountPayBank activity, DatePickerDialog.OnDateSetListener dateListener) {
        this.activity = activity;
        this.dateListener = dateListener;
    }

    @Override
    public final void onClick(View v) {
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed on
        // unchanged.
        new DatePickerDialog(activity, dateListener, activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

}
