package app.tasks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.melvizo.tvapp.AccountPayBank;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class AccountPayDateListener implements DatePickerDialog.OnDateSetListener {
    public final AccountPayBank activity;

    public AccountPayDateListener(AccountPayBank activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        AccountPayBank context = this.activity;
        // Fields 5, 2 and 1 are Calendar.DAY_OF_MONTH, MONTH and YEAR. DatePicker delivers the
        // month zero-based, as Calendar expects.
        context.calendar.set(5, dayOfMonth);
        context.calendar.set(2, monthOfYear);
        context.calendar.set(1, year);
        String myFormat = "dd/MM/yy";
        // Locale.US keeps the digits ASCII whatever the device locale. The year is shown with two
        // digits.
        DateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        context.dateField.setText(sdf.format(context.calendar.getTime()));
    }
}
