package com.lorvilix.fdmail.dialog;

/** A dialog button's action, as the "button listener" form of the builder takes it. */
public interface DialogButtonListener extends DialogClickListener {
}
