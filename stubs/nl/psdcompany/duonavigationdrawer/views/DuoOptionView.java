package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** Stand-in for the DuoNavigationDrawer's menu option: shows its title, bold on a tint when selected. */
public class DuoOptionView extends TextView {

    public DuoOptionView(Context context) {
        super(context);
        setPadding(32, 24, 32, 24);
    }

    /**
     * Only the title shows; the selector drawable and the icon are ignored, unlike the library.
     */
    public void bind(String title, Drawable selectorDrawable, Drawable icon) {
        setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        setBackgroundColor(selected ? 0x3300796B : Color.TRANSPARENT);
    }
}
