/*
 * Two callbacks for a SwitchItemView: the switch was toggled, or the row was tapped.
 */
package com.veldavan.calendarbp.views;

public abstract class SwitchListener {
    public abstract void onCheckedChange(boolean isChecked);
    public abstract void onRowClick();
}
