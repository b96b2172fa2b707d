/*
 * Shows one survey answer as a text label with a selection image; the label comes from the view's
 * XML text attribute. The selected state is kept in a field of its own and is switched either by a
 * toggle or by a forced value; isSelected reports that field.
 */
package com.rendalio.tickers.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.tickers.R;

public class SurveySelectionView extends LinearLayout 
{
	
	private boolean mIsSelected = false;
	private ImageView mImageView;
	
	public SurveySelectionView(Context context) {
		this(context, null);
	}
	
	public SurveySelectionView(
			Context context,
			AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(
        		R.layout.view_survey_list, 
        		this, 
        		true);

        // The styleable's text attribute is read as the label text. The array is recycled right after
        // reading.
        TypedArray attrArray = context.obtainStyledAttributes(
        		attrs, 
        		R.styleable.SurveySelectionView);
        
        String text = attrArray.getString(R.styleable.SurveySelectionView_text);
        TextView txt = (TextView) findViewById(R.id.text);
        mImageView = (ImageView) findViewById(R.id.image);
        
        txt.setText(text);
        attrArray.recycle();
	}

	/**
	 * Flips the state on each call instead of setting it, so two calls bring it back to where it
	 * was.
	 */
	public void setSelected()
	{
		mIsSelected = !mIsSelected;
		mImageView.setImageResource(mIsSelected ? R.drawable.selected : R.drawable.unselected);
	}
	
	public void setSelectedForce(boolean selected)
	{
		mIsSelected = selected;
		mImageView.setImageResource(mIsSelected ? R.drawable.selected : R.drawable.unselected);
	}
	
	/**
	 * Reports this view's own flag rather than the selected state that View keeps.
	 */
	@Override
	public boolean isSelected() {
		return mIsSelected;
	}
}
