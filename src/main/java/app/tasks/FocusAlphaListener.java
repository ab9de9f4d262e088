/*
 * Focus listener that sets a view to full opacity when it gains focus and to half opacity when it
 * loses it. Nine shared instances, one per kind, are ready to attach to views. Every kind produces
 * the same alpha values, so the kind only selects which switch branch runs.
 */
package app.tasks;

import android.view.View;


public final class FocusAlphaListener implements View.OnFocusChangeListener {
    /**
     * Kinds 0 to 7 each have their own branch; 8 and any other value, including negatives, fall to
     * the default branch.
     */
    public final int kind; // 0 = rerunFocusA, 1 = rerunFocusB, 2 = rerunFocusC, 3 = vodFocusA, 4 = vodFocusB, 5 = vodFocusC, 6 = classicFocusA, 7 = classicFocusB, else = classicFocusC

    /**
     * The instances keep no per-view state, so one object can be set as the listener on many views
     * at once.
     */
    public static final FocusAlphaListener rerunFocusA = new FocusAlphaListener(0);
    public static final FocusAlphaListener rerunFocusB = new FocusAlphaListener(1);
    public static final FocusAlphaListener rerunFocusC = new FocusAlphaListener(2);

    public static final FocusAlphaListener vodFocusA = new FocusAlphaListener(3);
    public static final FocusAlphaListener vodFocusB = new FocusAlphaListener(4);
    public static final FocusAlphaListener vodFocusC = new FocusAlphaListener(5);

    public static final FocusAlphaListener classicFocusA = new FocusAlphaListener(6);
    public static final FocusAlphaListener classicFocusB = new FocusAlphaListener(7);
    public static final FocusAlphaListener classicFocusC = new FocusAlphaListener(8);

    public FocusAlphaListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Every branch sets alpha 1.0 on focus gain and 0.5 on loss; for example, a tile that
        // loses focus drops to 50% opacity.
        switch (kind) {
            case 0:
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            case 1:
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            case 2:
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            case 3:
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            case 4:
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            case 5:
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            case 6:
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            case 7:
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            default:
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
        }
    }
}
