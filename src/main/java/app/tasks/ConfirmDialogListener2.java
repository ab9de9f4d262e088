package app.tasks;

import android.content.DialogInterface;


/**
 * Confirm-button handler that buys the package named by value through the owner's OtherSetting.
 * The button in which is not checked.
 */
public final class ConfirmDialogListener2 implements DialogInterface.OnClickListener {
    public final String value;
    public final PackageListTask owner;

    public ConfirmDialogListener2(PackageListTask owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.setting.purchasePackage(value);
    }
}
