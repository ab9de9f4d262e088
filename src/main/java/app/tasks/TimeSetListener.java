/*
 * Writes the time picked in a dialog into the bank form's time field. The picker is first set back
 * to the hour and minute in the holder's calendar. The text is then built from the values passed
 * in, formatted by padTwoDigits and joined with a colon.
 */
package app.tasks;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.melvizo.tvapp.AccountPayBank;

import java.util.Calendar;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private final AccountPayBank.TimeClickListener holder;

    public TimeSetListener(AccountPayBank.TimeClickListener holder) {

        this.holder = holder;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        AccountPayBank.TimeClickListener clickListener = holder;
        view.setCurrentHour(clickListener.c.get(Calendar.HOUR_OF_DAY));
        view.setCurrentMinute(clickListener.c.get(Calendar.MINUTE));
        // hourOfDay and minute come from the callback, so the picker reset above does not change
        // the text written here.
        clickListener.activity.timeField.setText(AccountPayBank.padTwoDigits(hourOfDay) + ":"
                + AccountPayBank.padTwoDigits(minute));
    }
}
