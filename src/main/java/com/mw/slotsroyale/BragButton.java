package com.mw.slotsroyale;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The Class BragButton.
 */
public class BragButton extends RelativeLayout {

	/** The label. */
	private String label;

	/** The thumb1. */
	private int thumb1;

	/**
	 * Instantiates a new brag button.
	 *
	 * @param context
	 *            the context
	 */
	public BragButton(Context context) {
		super(context);
		initAttributes(context, null);
	}

	/**
	 * Instantiates a new brag button.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public BragButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	/**
	 * Instantiates a new brag button.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public BragButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	/**
	 * Inits the attributes.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		// Inflation must come before reading attributes, because setLabel and setThumb1 look up
		// views the layout creates. Any failure is swallowed, leaving the button partly set up.
		try {
			// Inflate the View Layout, resource
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.bragbutton, this, true);

			// Inflate Configuration Attributes
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BragButton);
			int TypedArrayCount = typedArray.getIndexCount();

			for (int i = 0; i < TypedArrayCount; i++) {
				int attrId = typedArray.getIndex(i);

				switch (attrId) {
				case R.styleable.BragButton_label:
					setLabel(typedArray.getString(attrId));
					break;
				case R.styleable.BragButton_labelAlign:
					// Only true sets the label to 15dp; false keeps the size from the layout.
					if (typedArray.getBoolean(attrId, false)) {
						TextView v = (TextView) findViewById(R.id.personname);
						v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					}
					break;
				case R.styleable.BragButton_thumb1:
					setThumb1(typedArray.getResourceId(attrId, 0));
					break;
				}
			}

			// Recycle
			typedArray.recycle();
		} catch (Throwable e) {
		}
	}

	public String getLabel() {
		return label;
	}

	public int getThumb1() {
		return thumb1;
	}

	public void setLabel(String label) {
		this.label = label;
		// Needs the layout already inflated; before that the lookup returns null and setText
		// throws.
		TextView v = (TextView) findViewById(R.id.personname);
		v.setText(this.label);
	}

	public void setThumb1(int thumb1) {
		this.thumb1 = thumb1;
		ImageView v = (ImageView) findViewById(R.id.thumb1);
		v.setImageResource(this.thumb1);
	}

}
