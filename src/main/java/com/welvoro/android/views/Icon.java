package com.welvoro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoro.android.R;
import com.welvoro.android.app.Res;

/**
 * <U>Icon</U><br>
 * This class represents a view of the Icon Button <br>
 * It consists of an ImageView and a TextView. The ImageView's dimensions can be
 * set from the .xml file. The text for the text view should also be provided.
 *
 */
public class Icon extends LinearLayout {
	
	//the text view - its text can be set dynamically
	protected TextView textView;
	//the image view
	protected ImageView iconView;
    /**
     * Only stored here. It does not change how the view is drawn.
     */
    private boolean itemSelected = false;
    private int imageResourceId;

	/**
	 * The constructor class of Icon view. Takes an instance of the Context and an
	 * AttributeSet object.
	 * @param context - an instance of the Context.
	 * @param attSet - an instance of the AttributeSet
	 */
	public Icon(Context context, AttributeSet attSet) {
        super(context, attSet);

        // Inflated with attach true, so textView1 and imageView1 become children of this layout
        // and can be found below.
        LayoutInflater li = LayoutInflater.from(context);
        //inflate the layout
        li.inflate(R.layout.view_icon, this, true);
        //get the views :
        textView = (TextView) findViewById(R.id.textView1);
        iconView = (ImageView) findViewById(R.id.imageView1);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_HOVER_ENTER ||
                        event.getAction() == MotionEvent.ACTION_HOVER_MOVE){
                    // pressed or hovered: highlight
                    Icon.this.setBackgroundResource(R.color.background_holo_dark);
                }
                else if(event.getAction() == MotionEvent.ACTION_CANCEL ||
                        event.getAction() == MotionEvent.ACTION_OUTSIDE ||
                        event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_HOVER_EXIT){
                    // released or left: restore background
                    Icon.this.setBackgroundResource(R.drawable.icon);
                }

                // Returning false keeps the touch unconsumed, so click listeners still fire.
                return false;
            }
        });

        //set the orientation
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.icon);

        // Missing attributes fall back: size to -1, image to R.drawable.android and text to an
        // empty string.
        TypedArray a = context.obtainStyledAttributes(attSet, R.styleable.Icon);
        int iconWidth = a.getDimensionPixelSize(R.styleable.Icon_imageWidth, -1);
        int iconHeight = a.getDimensionPixelSize(R.styleable.Icon_imageHeight, -1);
        imageResourceId = a.getResourceId(R.styleable.Icon_image, R.drawable.android);
        CharSequence text = a.getString(R.styleable.Icon_text);
        if(text == null) { text = ""; }

        // Drawables and text are skipped in the layout editor preview.
        if(!isInEditMode()) {
            iconView.setImageDrawable(Res.getDrawable(imageResourceId));
            textView.setText(text);
        }

        // Explicit layout params are set only when both sizes are given. Otherwise the inflated
        // layout's size stays.
        if(iconWidth != -1 && iconHeight != -1)
            iconView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            iconWidth, iconHeight));

        // The TypedArray is recycled after the last read and must not be used after this.
        a.recycle();
	}
	
	public Icon(Context context){
		// With no AttributeSet, every attribute takes its default.
		this(context, null);
	}

	public void setIconResource(int drawableResId){
		iconView.setImageResource(drawableResId);
	}

    /**
     * The resource read from XML. setIconResource does not change this value.
     */
    public int getIconResourceId() {
        return imageResourceId;
    }

    public void setText(CharSequence text){
		textView.setText(text);
	}

    public CharSequence getText() {
        return textView.getText();
    }

    public void setIconSize(int width, int height){
        iconView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }
}
