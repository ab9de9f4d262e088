/*
 * Switches the process default locale and the given context's resource configuration to one
 * language code, then returns the same context object. The three extra entry points only forward
 * to setLocale, so a change there reaches every caller whichever name it uses.
 */
package app.tasks;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Sets the app's locale to the saved language ("th" or "en"), under each name that the code calls. */
public final class LocaleHelper {
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        // updateConfiguration changes the shared Resources in place, so resources looked up after
        // this call, through this context, use the new locale.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context;
    }

    public static Context applyLanguage(Context context, String language) { return setLocale(context, language); }
    public static Context apply(Context context, String language) { return setLocale(context, language); }
    public static Context onCreate(Context context, String language) { return setLocale(context, language); }
}
