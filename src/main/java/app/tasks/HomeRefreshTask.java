/*
 * Timer callback that posts a TickerRunnable to the home activity's UI thread on each tick.
 * TimerTask.run executes on the Timer's own thread, where views must not be touched.
 */
package app.tasks;

import com.melvizo.tvapp.HomeActivity;

import java.util.TimerTask;

public final class HomeRefreshTask extends TimerTask
{
    public final HomeActivity activity;

    public HomeRefreshTask(HomeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.runOnUiThread(new TickerRunnable(this, 0));
    }
}
