/*
 * Copies the date chosen in a picker dialog into the activity's shared calendar, then writes that
 * calendar back to the activity's date field as a two-digit day, month and year. The calendar
 * keeps the chosen date for the activity's later use.
 */
package app.tasks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.melvizo.tvapp.AccountPayBank;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class AccountPayDateListener implements DatePickerDialog.OnDateSetListener {
    public final AccountPayBank activity;

    public AccountPayDateListener(AccountPayBank activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker delivers the month zero-based, as Calendar expects.
        activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.calendar.set(Calendar.MONTH, monthOfYear);
        activity.calendar.set(Calendar.YEAR, year);
        String myFormat = "dd/MM/yy";
        // Locale.US fixes the digits and separators of the output regardless of the device
        // language.
        DateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        activity.dateField.setText(sdf.format(activity.calendar.getTime()));
    }
}
