package app.tasks;

import android.content.DialogInterface;

import com.melvizo.tvapp.OtherSetting;

/**
 * Confirm-button handler that removes the package named by value through the owner's OtherSetting.
 * The button in which is not checked.
 */
public final class ConfirmDialogListener2 implements DialogInterface.OnClickListener {
    public final String value;
    public final PackageConfirmHolder owner;

    public ConfirmDialogListener2(PackageConfirmHolder owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PackageConfirmHolder b = owner;
        String a = value;
        OtherSetting y = b.settings;
        String s = OtherSetting.pendingPackage;

        y.removePackage(a);
    }
}
