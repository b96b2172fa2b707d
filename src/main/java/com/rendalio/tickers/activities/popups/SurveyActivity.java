/*
 * Runs a five-page survey in a ViewPager and collects every answer into one Survey object, which
 * the page views write to directly. The Next button checks the current page by its index. It then
 * shows a toast, advances the pager, or, on the last page, sends the survey, adds 8 keys and
 * finishes with an "answered" result. onPageSelected keeps mCurrentItem, the title and the button
 * labels in step with the pager, and it sends forward swipes through the Next check so no page is
 * skipped. mMovedByNext is the handshake between the Next handler and onPageSelected.
 */
package com.rendalio.tickers.activities.popups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.BaseActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.ui.SurveyOptionsView;
import com.rendalio.tickers.ui.SurveySelectionView;
import com.sromku.sdk.Preferences;
import com.sromku.sdk.SDK;
import com.sromku.sdk.Survey;

import java.util.List;
import java.util.Locale;

/**
 * Listens to its own pager so every page change, from a button or a swipe, passes through
 * onPageSelected.
 */
public class SurveyActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	
	/**
	 * Single answer holder for the whole run; pages built or rebuilt by the adapter read from it
	 * and write into it, so answers survive paging back and forth.
	 */
	private Survey mSurvey;
	private View mButtonNext;
	private View mButtonBack;
	/**
	 * Index of the last page accepted by onPageSelected; the Next switch checks this page and Back
	 * steps down from it.
	 */
	private int mCurrentItem = 0;
	/**
	 * Makes the scroll hint on pages 2 and 3 appear once per activity instance.
	 */
	private boolean wasMentioned;
	/** Set by the Next button just before it moves the pager forward. */
	private boolean mMovedByNext;

	private TextView mButtonText;
	private TextView mTitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mSurvey = new Survey();
		
		setContentView(R.layout.popup_survey);
		
		mButtonNext = findViewById(R.id.button_next);
		mButtonBack = findViewById(R.id.button_back);
		mTitleText = (TextView) findViewById(R.id.title_survey);
		// Page 0's title is set here; titles for later pages are written by onPageSelected.
		mTitleText.setText("Survey - Question 1/5");
		mButtonText = (TextView) findViewById(R.id.button_next_text);
		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagesPagerAdapter());
		pager.setOnPageChangeListener(this);
		
		mButtonNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stays false while the current page's answer is incomplete, so the pager does not
				// move.
				boolean canMove = false;
				switch (mCurrentItem) {
				case 0:
					if (mSurvey.question_1_options.size() == 0) {
						Toast.makeText(getApplicationContext(), "Please select at least one option", Toast.LENGTH_LONG).show();
					} else {
						canMove = true;
					}
					break;
				case 1:
					// All three priority fields must be non-zero; zero is treated as an option not
					// yet prioritized.
					if (mSurvey.question_2_option_1 == 0 || mSurvey.question_2_option_2 == 0 || mSurvey.question_2_option_3 == 0) {
						Toast.makeText(getApplicationContext(), "You didn't prioritized all options", Toast.LENGTH_LONG).show();
					} else {
						canMove = true;
					}
					break;
				case 2:
					// The count must be exact, so selecting a fourth option is not blocked when it
					// is clicked but is rejected here, e.g. 4 selected gives this toast until one
					// is cleared.
					if (mSurvey.question_3_options.size() != 3) {
						Toast.makeText(getApplicationContext(), "Please select exactly 3 options", Toast.LENGTH_LONG).show();
					} else {
						canMove = true;
					}
					break;
				case 3:
					if (mSurvey.question_4_options.size() != 2) {
						Toast.makeText(getApplicationContext(), "Please select exactly 2 options", Toast.LENGTH_LONG).show();
					} else {
						canMove = true;
					}
					break;
				case 4:
					// Also rejects the 0 stored when the age text could not be parsed, and
					// negative entries such as -3.
					if (mSurvey.age <= 0) {
						Toast.makeText(getApplicationContext(), "Please set your age", Toast.LENGTH_LONG).show();
					} else {
						canMove = true;
					}
					break;
				}
				
				// Only the last page (index 4) submits; earlier pages just advance.
				if (canMove && mCurrentItem == 4) {
				    SDK sdk = SDK.getInstance(getApplicationContext(), "tickers");
					sdk.sendSurvey(getApplicationContext(), mSurvey);
					
					// get 8 keys
					int currentKeys = Model.getInstance(getApplicationContext()).getKeys();
					// Reads the stored key count, adds 8 and writes it back, e.g. 12 keys become
					// 20.
					currentKeys = currentKeys + 8;
					Model.getInstance(getApplicationContext()).updateKeys(currentKeys);
					Toast.makeText(getApplicationContext(), "Thanks for taking the survey!", Toast.LENGTH_SHORT).show();
					Preferences preferences = new Preferences(getApplicationContext());
					// Reached only on the final page once its age check has passed.
					preferences.disableSurveyPermantly();
					finishActivity();
				} else if (canMove){
					// Must be set before setCurrentItem, because onPageSelected checks it to tell
					// a checked move from a swipe.
					mMovedByNext = true;
					pager.setCurrentItem(mCurrentItem + 1, true);
				}
			}
		});
		
		mButtonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Guard against moving below page 0; onPageSelected also hides the button there.
				if (mCurrentItem > 0) {
					pager.setCurrentItem(mCurrentItem - 1, true);
				}
			}
		});
	}
	
	/**
	 * Returns RESULT_OK with "answered" true, logs a "Survey done" screen view and closes.
	 */
	private void finishActivity() {
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("answered", true);
        returnIntent.putExtras(bundle);
        // When the activity is hosted inside a parent activity, the result is set on the parent so
        // it reaches the activity that started it.
        if(getParent() == null) {
            setResult(Activity.RESULT_OK,returnIntent);
        } else {
            getParent().setResult(Activity.RESULT_OK, returnIntent);
        }
        SharedObject.stats.sendScreenView("Survey done");
        finish();
    }
	
	 /**
	  * Builds each of the five pages on demand and binds its views to mSurvey; the page View
	  * itself is the key object returned to the pager.
	  */
	 public class PagesPagerAdapter extends PagerAdapter {

		 @Override
		 public int getCount() {
			 // Must match the five cases built here, the 0–4 cases in the Next check and the "/5"
			 // titles.
			 return 5;
		 }

		 @Override
		 public boolean isViewFromObject(View view, Object object) {
			 // The identity check works because instantiateItem returns the inflated view as the
			 // page's key.
			 return view == object;
		 }
		 
		 @Override
		 public Object instantiateItem(ViewGroup container, int position) {
	         
			 View v = null;
			 
			 switch (position) {
			 case 0:
				 // A fresh view is inflated on every call, so its selection state comes from
				 // mSurvey, not from any earlier view.
				 v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_survey_page_1, null, false);
				 // Each helper binds one option view to its number in the shared list; page 0
				 // accepts any number of choices, and only Next enforces at least one.
				 new OnPageOneClick(v.findViewById(R.id.option_1), mSurvey.question_1_options, 1);
				 new OnPageOneClick(v.findViewById(R.id.option_2), mSurvey.question_1_options, 2);
				 new OnPageOneClick(v.findViewById(R.id.option_3), mSurvey.question_1_options, 3);
				 new OnPageOneClick(v.findViewById(R.id.option_4), mSurvey.question_1_options, 4);
				 new OnPageOneClick(v.findViewById(R.id.option_5), mSurvey.question_1_options, 5);
				 new OnPageOneClick(v.findViewById(R.id.option_6), mSurvey.question_1_options, 6);
				 break;
			 case 1:
				 v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_survey_page_2, null, false);
				 // Three priority rows, each given the same Survey and an option number from 1 to
				 // 3.
				 SurveyOptionsView options_1 = (SurveyOptionsView) v.findViewById(R.id.options_1);
				 options_1.setOption(mSurvey, 1);
				 SurveyOptionsView options_2 = (SurveyOptionsView) v.findViewById(R.id.options_2);
				 options_2.setOption(mSurvey, 2);
				 SurveyOptionsView options_3 = (SurveyOptionsView) v.findViewById(R.id.options_3);
				 options_3.setOption(mSurvey, 3);
				 break;
			 case 2:
				 v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_survey_page_3, null, false);
				 TextView question = (TextView) v.findViewById(R.id.question);
				 // The question text with bold emphasis is set in code via Html.fromHtml; this
				 // page uses the same helper as page 0 but with the question-3 list.
				 question.setText(Html.fromHtml("Please select the <strong>three</strong> features that are <strong>most</strong> important to you:"));
				 new OnPageOneClick(v.findViewById(R.id.option_1), mSurvey.question_3_options, 1);
				 new OnPageOneClick(v.findViewById(R.id.option_2), mSurvey.question_3_options, 2);
				 new OnPageOneClick(v.findViewById(R.id.option_3), mSurvey.question_3_options, 3);
				 new OnPageOneClick(v.findViewById(R.id.option_4), mSurvey.question_3_options, 4);
				 new OnPageOneClick(v.findViewById(R.id.option_5), mSurvey.question_3_options, 5);
				 new OnPageOneClick(v.findViewById(R.id.option_6), mSurvey.question_3_options, 6);
				 new OnPageOneClick(v.findViewById(R.id.option_7), mSurvey.question_3_options, 7);
				 new OnPageOneClick(v.findViewById(R.id.option_8), mSurvey.question_3_options, 8);
				 new OnPageOneClick(v.findViewById(R.id.option_9), mSurvey.question_3_options, 9);
				 new OnPageOneClick(v.findViewById(R.id.option_10), mSurvey.question_3_options, 10);
				 new OnPageOneClick(v.findViewById(R.id.option_11), mSurvey.question_3_options, 11);
				 new OnPageOneClick(v.findViewById(R.id.option_12), mSurvey.question_3_options, 12);
				 new OnPageOneClick(v.findViewById(R.id.option_13), mSurvey.question_3_options, 13);
				 break;
			 case 3:
				 v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_survey_page_4, null, false);
				 TextView question2 = (TextView) v.findViewById(R.id.question);
				 question2.setText(Html.fromHtml("Please select the <strong>two</strong> features that are <strong>least</strong> important to you:"));
				 new OnPageOneClick(v.findViewById(R.id.option_1), mSurvey.question_4_options, 1);
				 new OnPageOneClick(v.findViewById(R.id.option_2), mSurvey.question_4_options, 2);
				 new OnPageOneClick(v.findViewById(R.id.option_3), mSurvey.question_4_options, 3);
				 new OnPageOneClick(v.findViewById(R.id.option_4), mSurvey.question_4_options, 4);
				 new OnPageOneClick(v.findViewById(R.id.option_5), mSurvey.question_4_options, 5);
				 new OnPageOneClick(v.findViewById(R.id.option_6), mSurvey.question_4_options, 6);
				 new OnPageOneClick(v.findViewById(R.id.option_7), mSurvey.question_4_options, 7);
				 new OnPageOneClick(v.findViewById(R.id.option_8), mSurvey.question_4_options, 8);
				 new OnPageOneClick(v.findViewById(R.id.option_9), mSurvey.question_4_options, 9);
				 new OnPageOneClick(v.findViewById(R.id.option_10), mSurvey.question_4_options, 10);
				 new OnPageOneClick(v.findViewById(R.id.option_11), mSurvey.question_4_options, 11);
				 new OnPageOneClick(v.findViewById(R.id.option_12), mSurvey.question_4_options, 12);
				 new OnPageOneClick(v.findViewById(R.id.option_13), mSurvey.question_4_options, 13);
				 break;
			 case 4:
				 v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_survey_page_5, null, false);
				 final EditText editText = (EditText) v.findViewById(R.id.age);
				 // Zero means no age yet, so the field stays empty instead of showing 0 when the
				 // page is rebuilt.
				 if (mSurvey.age != 0) {
					 editText.setText(mSurvey.age + "");
				 }
				 editText.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						try {
							// Empty, non-numeric or overflowing text throws and leaves no age.
							mSurvey.age = Integer.valueOf(editText.getText().toString());
						} catch (Exception e) {
							// Resets to zero, the value the Next check treats as no age.
							mSurvey.age = 0;
						}
					}
				});
				 break;
			 }
	         // The view is added to the container before it is returned, and destroyItem removes
	         // it again.
	         container.addView(v);
	         return v;
	     }
		 
		 @Override
		 public void destroyItem(ViewGroup container, int position, Object object) {
			 container.removeView((View) object);
		 }
		 
		 @Override
		 public int getItemPosition(Object object) {
		    // Pages are never repositioned or rebuilt when the adapter's data changes.
		    return POSITION_UNCHANGED;
		 }
	 }
	 
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// A forward swipe goes back and runs the Next button's check of the page it left.
		if (position > mCurrentItem && !mMovedByNext) {
			((ViewPager) findViewById(R.id.pager)).setCurrentItem(mCurrentItem, true);
			// Re-runs the Next check for the page being left: it either shows that page's toast,
			// or sets mMovedByNext and moves forward by the checked path.
			mButtonNext.performClick();
			return;
		}
		// Cleared so the next forward move must again come from a Next click.
		mMovedByNext = false;
		mCurrentItem = position;
		// Positions are zero-based, so page index 2 shows "Question 3/5" and its button reads
		// "Next Question 4/5".
		mTitleText.setText(String.format(Locale.US, "Survey - Question %d/5", mCurrentItem + 1));
		
		if (mCurrentItem == 4) {
			mButtonText.setText("Complete, +8 keys");
		} else {
			mButtonText.setText(String.format(Locale.US, "Next Question %d/5", mCurrentItem + 2));
		}
		
		if (mCurrentItem == 0) {
			mButtonBack.setVisibility(View.GONE);
		} else {
			mButtonBack.setVisibility(View.VISIBLE);
		}
		
		// Pages at index 2 and 3 list thirteen options each; the hint appears on whichever of them
		// is reached first.
		if ((mCurrentItem == 2 || mCurrentItem == 3) && !wasMentioned) {
			Toast.makeText(getApplicationContext(), "Scroll down to see all options", Toast.LENGTH_LONG).show();
			wasMentioned = true;
		}
	}
	
	/**
	 * Binds one SurveySelectionView to one option number in a shared selection list and keeps the
	 * view and the list in step; it is used on pages 0, 2 and 3.
	 */
	private class OnPageOneClick implements View.OnClickListener {
		
		private SurveySelectionView mSelectionView;
		private List<Integer> mSelections;
		private int mOption;

		public OnPageOneClick(View view, List<Integer> selections, int option) {
			mSelections = selections;
			mOption = option;
			mSelectionView = (SurveySelectionView) view;
			// Restores the view from the list, so a rebuilt page shows earlier choices.
			mSelectionView.setSelectedForce(selections.contains(option));
			mSelectionView.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View view) {
			// After this call, the view's isSelected() state decides whether the option is added
			// or removed.
			mSelectionView.setSelected();

			if (mSelectionView.isSelected()) {
				// The contains check keeps each option in the list at most once.
				if (!mSelections.contains(mOption)) {
					mSelections.add(mOption);
				}
			} else {
				if (mSelections.contains(mOption)) {
					// Removes by the found index, because remove(mOption) with an int would be
					// taken as a position, e.g. removing option 5 from [2, 5] would throw
					// IndexOutOfBoundsException.
					int index = mSelections.indexOf(mOption);
					mSelections.remove(index);
				}
			}
		}
	}
}
