/*
 * Shows three numbered choices, of which at most one can be selected, and binds them to one of
 * three question_2 fields of a Survey. setOption selects the field, marks the choice that matches
 * the stored value, and writes the selection back; each click afterwards toggles its choice,
 * clears the others, and stores the chosen number. setOption must run before any click, because
 * the write-back uses the survey and the field number it sets. A selected choice shows no text and
 * an unselected one shows its number.
 */
package com.rendalio.tickers.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.sromku.sdk.Survey;

import java.util.ArrayList;
import java.util.List;

public class SurveyOptionsView extends LinearLayout 
{	
	private TextView mOption1;
	private TextView mOption2;
	private TextView mOption3;
	/**
	 * One listener per choice, numbered 1 to 3; each listener also holds the selected flag for its
	 * choice.
	 */
	private List<SelectListener> mListeners = new ArrayList<SurveyOptionsView.SelectListener>();
	private Survey mSurvey;
	/**
	 * The field number 1 to 3 that selections are written to; any other value makes the write-back
	 * do nothing.
	 */
	private Integer mOption;
	
	public SurveyOptionsView(Context context) {
		this(context, null);
	}
	
	public SurveyOptionsView(
			Context context,
			AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(
        		R.layout.view_survey_options, 
        		this, 
        		true);

        mOption1 = (TextView) findViewById(R.id.option_1);
        mOption2 = (TextView) findViewById(R.id.option_2);
        mOption3 = (TextView) findViewById(R.id.option_3);
        
        mListeners.add(new SelectListener(mOption1, 1));
        mListeners.add(new SelectListener(mOption2, 2));
        mListeners.add(new SelectListener(mOption3, 3));	
	}

	public void setOption(Survey survey, int option)
	{
		mOption = option;
		mSurvey = survey;
		
		// A stored value outside 1 to 3, such as 0, leaves every choice unselected.
		int selected = 0;
		
		switch (option) 
		{
			case 1:
				selected = survey.question_2_option_1;
				break;
			case 2:
				selected = survey.question_2_option_2;
				break;
			case 3:
				selected = survey.question_2_option_3;
				break;
		}
		
		for (SelectListener listener : mListeners) {
			listener.mSelected = listener.num == selected;
			listener.invalid();
		}
		
		notifySelected();
	}
	
	/**
	 * Returns without writing when nothing is selected, so clearing the last choice leaves the
	 * survey field at its previous value.
	 */
	private void notifySelected() {
		
		int selected = getSelected();
		
		if (selected == 0) {
			return;
		}
		
		switch (mOption) 
		{
			case 1:
				mSurvey.question_2_option_1 = selected;
				break;
			case 2:
				mSurvey.question_2_option_2 = selected;
				break;
			case 3:
				mSurvey.question_2_option_3 = selected;
				break;
		}
	}
	
	/**
	 * Returns the first selected choice number, or 0 when none is selected.
	 */
	private int getSelected() {
		
		for (SelectListener listener : mListeners) 
		{
			if (listener.mSelected)
			{
				return listener.num;
			}
		}
		
		return 0;
	}
		
	class SelectListener implements OnClickListener
	{
		private int num;
		private TextView mTextView;
		private boolean mSelected;
		
		public SelectListener(TextView view, int num)
		{
			mTextView = view;
			this.num = num;
			mTextView.setOnClickListener(this);
		}
		
		/**
		 * The toggle runs first and the others are cleared after it, so this choice's new state is
		 * already set when the write-back reads the selection.
		 */
		@Override
		public void onClick(View v) 
		{
			mSelected = !mSelected;
			mTextView.setBackgroundResource(mSelected ? R.drawable.selected : R.drawable.unselected);
			mTextView.setText( mSelected ? "" : "" + num);
			
			for (SelectListener listener : mListeners) {
				listener.unselect(mTextView);
			}
			
			notifySelected();
		}
		
		/**
		 * Skips the listener whose view was clicked, so only the other two are cleared.
		 */
		public void unselect(TextView exclude)
		{
			if (exclude != mTextView)
			{
				mSelected = false;
				mTextView.setBackgroundResource(mSelected ? R.drawable.selected : R.drawable.unselected);
				mTextView.setText( mSelected ? "" : "" + num);
				
				notifySelected();
			}
		}
			
		public void invalid() {
			mTextView.setBackgroundResource(mSelected ? R.drawable.selected : R.drawable.unselected);
			mTextView.setText( mSelected ? "" : "" + num);
		}
	}
}
