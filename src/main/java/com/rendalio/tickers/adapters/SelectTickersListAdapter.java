/*
 * Fills a list with the tickers loaded from Model at construction, letting the user pick one or
 * unlock a locked one. Recycled rows keep a ViewHolder in their tag, and setTickerLayout restyles
 * each row on every bind. The selected id comes from the constructor and can be changed through
 * setSelectedTicker. Tapping select sends the ticker id back as SELECTED_TICKER_KEY with RESULT_OK
 * and finishes the activity, unless the ticker is locked and mAllFree is false, in which case
 * UnlockTickerPopupActivity opens under UNLOCK_TICKER_REQUEST; the heart toggles the ticker in the
 * stored loved list.
 */
package com.rendalio.tickers.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.SelectTickerActivity;
import com.rendalio.tickers.activities.popups.UnlockTickerPopupActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Status;
import com.rendalio.tickers.db.model.Ticker;

import java.util.List;

@SuppressLint("InflateParams")
public class SelectTickersListAdapter extends BaseAdapter
{
	private int mSelectedTickerId;
	private List<Ticker> tickers;
    /**
     * Starts false, so locked tickers need unlocking until setAllFree(true) is called.
     */
    private boolean mAllFree = false;
	
	public SelectTickersListAdapter(int selectedTicketId)
	{
        // The ticker list is fetched once here and is not reloaded by this adapter.
        tickers = Model.getInstance(SharedObject.context).getTickers();
        mSelectedTickerId = selectedTicketId;

	}
	
	public void setSelectedTicker(int id)
	{
		mSelectedTickerId = id;
	}

    public void setAllFree(boolean isFree)
    {
        mAllFree = isFree;
    }

	@Override
	public int getCount() 
	{
		return tickers.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return tickers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Ticker ticker = tickers.get(position);
		View view = getView(convertView);
		setTickerLayout(ticker, (ViewHolder) view.getTag());
		return view;
	}
	
	private View getView(View view)
	{
		if (view == null)
		{
			ViewHolder viewHolder = new ViewHolder();

            // Inflates through the shared activity's inflater with no parent; the row's root is
            // cast to LinearLayout.
            view = (LinearLayout) SharedObject.activity.getLayoutInflater().inflate(R.layout.include_ticker_layout, null, false);
			viewHolder.tickerImage = (ImageView) view.findViewById(R.id.public_image_ticker);
			viewHolder.tickerLoveIt = (ImageView) view.findViewById(R.id.public_image_heart);
			viewHolder.selectIcon = (ImageView) view.findViewById(R.id.public_image_select_icon);
			viewHolder.selectText = (TextView) view.findViewById(R.id.public_image_select_text);
			viewHolder.selectButton = (LinearLayout) view.findViewById(R.id.public_action_select_button);

			view.setTag(viewHolder);
        }
        return view;
	}
	
	private void setTickerLayout(final Ticker ticker, ViewHolder viewHolder)
	{
		final LinearLayout selectButton = viewHolder.selectButton;
		final ImageView selectIcon = viewHolder.selectIcon;
		final TextView selectText = viewHolder.selectText;
		final ImageView tickerImage = viewHolder.tickerImage;
		final ImageView tickerLoveIt = viewHolder.tickerLoveIt;
		
		setImage(ticker.getResourceId(), tickerImage);
		// Lock state is captured once at bind time and used by the click handler below, while
		// mAllFree is still read when the tap happens.
		final boolean isLocked = ticker.isLocked();
		if (isLocked&&!mAllFree)
		{
			selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.key));
			selectText.setText(getResources().getString(R.string.unlock));
		}
		else
		{
			selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.select));
			selectText.setText(getResources().getString(R.string.select));
		}
		
		// Selection overrides the lock label: a locked ticker whose id equals mSelectedTickerId
		// shows the pressed icon and selected text.
		if (ticker.getId() == mSelectedTickerId)
		{
			Log.i("my_tag", "selected");
			selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.select_pressed));
			selectText.setText(getResources().getString(R.string.selected));
			selectText.setTextColor(getResources().getColor(R.color.blue_text));
		}
		else
		{
			// Reset to gray because a recycled row may still have the blue selected color.
			selectText.setTextColor(getResources().getColor(R.color.gray_xl));
		}
		
		Model model = Model.getInstance(SharedObject.context);
		Status status = model.getStatus();
		List<Ticker> lovedTickers = status.getLovedTickers();
		// contains depends on how Ticker defines equality.
		if (lovedTickers.contains(ticker))
		{
			tickerLoveIt.setImageResource(R.drawable.heart_pressed);
		}
		else
		{
			tickerLoveIt.setImageResource(R.drawable.heart);
		}
		
		tickerLoveIt.setOnClickListener(new View.OnClickListener() 
		{						
			@Override
			public void onClick(View arg0) 
			{
				// Status is re-read at tap time, so changes saved from other rows since binding
				// are not overwritten.
				Model model = Model.getInstance(SharedObject.context);
				Status status = model.getStatus();
				List<Ticker> lovedTickers = status.getLovedTickers();				
				
				if (lovedTickers.contains(ticker))
				{
					lovedTickers.remove(ticker);
					status.setLovedTickers(lovedTickers);
					Model.getInstance(SharedObject.context).updateStatus(status);
					tickerLoveIt.setImageResource(R.drawable.heart);
				}
				else
				{
					lovedTickers.add(ticker);
					status.setLovedTickers(lovedTickers);
					Model.getInstance(SharedObject.context).updateStatus(status);
					tickerLoveIt.setImageResource(R.drawable.heart_pressed);
				}				
			}
		});
		
		selectButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{

					// isLocked is the value captured at bind time, not a fresh read from the
					// ticker.
					if(isLocked && !mAllFree)
					{
						Intent intent = new Intent(SharedObject.context, UnlockTickerPopupActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("TICKER_ID_KEY", ticker.getId());
						intent.putExtras(bundle);
						// The request code identifies this popup's result in the hosting activity's
						// onActivityResult.
						SharedObject.activity.startActivityForResult(intent, SelectTickerActivity.UNLOCK_TICKER_REQUEST);
					}
					else
					{
                        // Shows the row as selected right away, before the activity finishes.
                        selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.select_pressed));
                        selectText.setText(getResources().getString(R.string.selected));
                        selectText.setTextColor(getResources().getColor(R.color.blue_text));
                        Intent showContent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("SELECTED_TICKER_KEY", ticker.getId());
                        showContent.putExtras(bundle);
                        // For an activity hosted inside a parent, the result is set on the parent,
                        // since the parent is the activity its caller started.
                        if (SharedObject.activity.getParent() == null)
                        {
                            SharedObject.activity.setResult(Activity.RESULT_OK, showContent);
                        }
                        else
                        {
                            SharedObject.activity.getParent().setResult(Activity.RESULT_OK, showContent);
                        }
                        SharedObject.activity.finish();
                    }

			}
		});
	}
	
	private void setImage(int resourceId, ImageView imageView)
	{
		String imageUrl = "drawable://" + resourceId;
		SharedObject.imageLoader.displayImage(imageUrl, imageView, SharedObject.imageOprions);
	}

	/**
	 * Holds the five child views of one row so rebinding skips findViewById.
	 */
	private class ViewHolder
	{
		ImageView tickerImage;
		LinearLayout selectButton;
		ImageView selectIcon;
		TextView selectText;
		ImageView tickerLoveIt;
	}
	
	private Resources getResources()
	{
		return SharedObject.context.getResources();
	}
}
