/*
 * Gives each menu button its own listener, told apart by kind, that dims or highlights that button
 * when its focus changes.
 */
package app.tasks;

import android.view.View;

/**
 * Focus on the menu bar of HomeMenu: 0 home, 1 tv, 2 search, 3 sport, 4 account icon, 5 account
 * button, 6 vod, 7 series, 8 rerun, 9 xxx. The focused button is shown at full opacity, the others
 * dimmed.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final HomeMenu menu;
    public final int kind;

    public FocusListener(HomeMenu menu, int kind) {
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // kind indexes this array, so its order must match the kind numbers, and a kind outside 0
        // to 9 throws.
        View[] buttons = {menu.homeButton, menu.tvButton, menu.searchButton, menu.sportButton, menu.accountIcon,
                menu.accountButton, menu.vodButton, menu.seriesButton, menu.rerunButton, menu.xxxButton};
        // The alpha is set on buttons[kind], not on the view passed in.
        buttons[kind].setAlpha(hasFocus ? 1f : .6f);
    }
}
