package ui.attrs;

public abstract class ThemeAttrs {
    // Styleable attribute ids; indices follow the array order.
    public static final int[] attrs = {android.R.attr.orientation, android.R.attr.descendantFocusability, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968780, 2130968855, 2130968877, 2130968890};
}
