package app.tasks;

import android.view.View;


// OnFocusChangeListener that sets view alpha to 1.0 on focus, 0.5 on blur.
public final class FocusDimListener implements View.OnFocusChangeListener {
    /**
     * There are six shared instances, one per kind. All of them behave the same and hold no
     * per-view state, so one instance can serve many views.
     */
    public static final FocusDimListener DIM_STYLE_0 = new FocusDimListener(0);
    public static final FocusDimListener DIM_STYLE_1 = new FocusDimListener(1);
    public static final FocusDimListener DIM_STYLE_2 = new FocusDimListener(2);
    public static final FocusDimListener DIM_STYLE_3 = new FocusDimListener(3);
    public static final FocusDimListener DIM_STYLE_4 = new FocusDimListener(4);
    public static final FocusDimListener DIM_STYLE_5 = new FocusDimListener(5);

    public final int kind;

    public FocusDimListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The cases differ only in the screen that uses them. The alpha effect is the same in
        // every case.
        switch (kind) {
            case 0: { // RerunPlayerActivity2
                // A focused view is fully opaque, and a view without focus is drawn at half
                // opacity.
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            }
            case 1: { // RerunPlayerActivity2
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            }
            case 2: { // VodPlayer2
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            }
            case 3: { // VodPlayer2
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            }
            case 4: { // VodPlayerClassic
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            }
            default: { // VodPlayerClassic
                view.setAlpha(hasFocus ? 1.0f : 0.5f);
                break;
            }
        }
    }
}
