/*
 * Robolectric tests for Modal dialogs, the flat buttons, FlatSeekBar and Icon. Dialog tests show a
 * dialog, press one of its buttons through click() and then check the button constants that the
 * record callback appended to clicks. View tests check backgrounds by the resource id each
 * drawable was created from, both before and after a simulated press.
 */
package com.welvoro.android.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.welvoro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own activity and an
     * empty clicks list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * An empty attribute set, so the views under test fall back to their own defaults.
     */
    private final AttributeSet noAttributes = Robolectric.buildAttributeSet().build();
    private final List<Integer> clicks = new ArrayList<>();

    /**
     * Backgrounds are compared by the resource id the shadow recorded, not by drawable identity,
     * because each view may inflate its own copy.
     */
    private static int resourceOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static void touch(View view, int action) {
        // A one-pointer event at (1,1) with down time 0 and no meta state; only the action differs
        // between press and release.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    /** A press shows the dark highlight, a release the view's own background again */
    private static void assertHighlights(View view, int background) {
        assertEquals(background, resourceOf(view.getBackground()));
        touch(view, MotionEvent.ACTION_DOWN);
        // While pressed, the background must be a ColorDrawable of opaque black; the cast fails if
        // any other drawable is shown.
        assertEquals(0xFF000000, ((ColorDrawable) view.getBackground()).getColor());
        touch(view, MotionEvent.ACTION_UP);
        assertEquals(background, resourceOf(view.getBackground()));
    }

    private void click(int which) {
        // Always acts on the most recently shown dialog, so it must follow the show call of the
        // dialog under test.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // Runs whatever the click posted to the main thread, such as dismissal or the callback,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Appends the raw button constant, e.g. BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2), in click
     * order.
     */
    private final Modal.DialogCallback record = new Modal.DialogCallback() {
        public void onClicked(int which) { clicks.add(which); }
    };

    @Test
    public void alertHasOneButtonAndReportsIt() {
        Modal.alert(activity, "Done").title("Title").show(record);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Done", shadowOf(dialog).getMessage().toString());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // An alert offers only the positive button, so the negative one exists but is hidden.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmReportsEitherButton() {
        Modal.confirm(activity, "Sure?").button(DialogInterface.BUTTON_NEGATIVE, "Never").show(record);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the negative label was overridden; the positive one keeps the platform's yes
        // string.
        assertEquals(activity.getString(android.R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Never", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), clicks);

        // The no-argument callback is a second callback style.
        Modal.confirm(activity, "Again?").show(new Modal.AlertDialogCallback() {
            public void onClicked() { clicks.add(0); }
        });
        click(DialogInterface.BUTTON_NEGATIVE);
        // Pressing negative must not reach the no-argument callback, so clicks still holds only
        // the earlier -2.
        assertEquals(1, clicks.size());
        Modal.confirm(activity, "Again?").show(new Modal.AlertDialogCallback() {
            public void onClicked() { clicks.add(0); }
        });
        click(DialogInterface.BUTTON_POSITIVE);
        // Positive does reach it and appends 0, giving [-2, 0].
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE, 0), clicks);
    }

    @Test
    public void flatViewsCarryBackgroundsAndHighlight() {
        FlatButton button = new FlatButton(activity, noAttributes);
        // Extra padding is on by default and selects the large background; switching it off swaps
        // the background to flat_button.
        assertTrue(button.isExtraPadding());
        assertHighlights(button, R.drawable.flat_button_large);
        button.setExtraPadding(false);
        assertHighlights(button, R.drawable.flat_button);
        assertHighlights(new FlatTransparentButton(activity, noAttributes), R.drawable.flat_transparent_button);
        assertHighlights(new FlatTextButton(activity, noAttributes), R.drawable.flat_button);

        FlatSeekBar seekBar = new FlatSeekBar(activity);
        seekBar.setProgress(40);
        // Pins the padding and drawables the seek bar sets on itself without any attributes.
        assertEquals(25, seekBar.getPaddingLeft());
        assertEquals(10, seekBar.getPaddingTop());
        LayerDrawable progress = (LayerDrawable) seekBar.getProgressDrawable();
        assertNotNull(progress.findDrawableByLayerId(android.R.id.progress));
        assertEquals(R.drawable.flat_seekbar_thumb, resourceOf(seekBar.getThumb()));
    }

    @Test
    public void iconShowsItsAttributes() {
        // Sizes are given in px so no density scaling applies: 30px must become a width of exactly
        // 30.
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.image, "@drawable/ic_launcher")
                .addAttribute(R.attr.imageWidth, "30px")
                .addAttribute(R.attr.imageHeight, "20px")
                .addAttribute(R.attr.text, "Play")
                .build();
        Icon icon = new Icon(activity, attributes);
        assertEquals("Play", icon.getText().toString());
        // The image resolves into the R class of the com.welvoro.android.stickdraw.video package,
        // not this package's R.
        assertEquals(com.welvoro.android.stickdraw.video.R.drawable.ic_launcher, icon.getIconResourceId());
        assertEquals(com.welvoro.android.stickdraw.video.R.drawable.ic_launcher, resourceOf(icon.iconView.getDrawable()));
        // The icon's image sits in a LinearLayout, so its layout params carry the attribute sizes.
        LinearLayout.LayoutParams size = (LinearLayout.LayoutParams) icon.iconView.getLayoutParams();
        assertEquals(30, size.width);
        assertEquals(20, size.height);
        assertEquals(LinearLayout.VERTICAL, icon.getOrientation());
        assertHighlights(icon, R.drawable.icon);

        // Without attributes the icon has empty text, the android drawable and a wrap_content
        // image.
        Icon plain = new Icon(activity);
        assertEquals("", plain.getText().toString());
        assertEquals(R.drawable.android, plain.getIconResourceId());
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, plain.iconView.getLayoutParams().width);
    }
}
