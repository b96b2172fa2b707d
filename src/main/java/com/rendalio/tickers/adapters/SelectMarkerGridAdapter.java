/*
 * Fills a grid with the markers loaded from Model at construction, letting the user pick one or
 * unlock a locked one. Cells are recycled through a ViewHolder kept in the view's tag, and
 * setMarkerLayout restyles every part of a cell on each bind because a recycled view still holds
 * its previous marker's state. A select tap returns the marker id as a RESULT_OK extra to
 * SharedObject.activity, or to its parent, and finishes it. A tap on a locked marker instead opens
 * an unlock popup whose result comes back under UNLOCK_MARKER_REQUEST, and the heart toggles the
 * marker in the stored loved list.
 */
package com.rendalio.tickers.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.SelectMarkerActivity;
import com.rendalio.tickers.activities.popups.UnlockMarkerPopupActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Marker;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Status;

import java.util.List;

public class SelectMarkerGridAdapter extends BaseAdapter
{
    /**
     * Compared against Marker.getId(); until setSelectedMarker is called it is 0, so it matches a
     * marker whose id is 0.
     */
    private int mSelectedMarkerId;
    /**
     * When true, locked markers are drawn and handled as selectable, and the unlock popup is never
     * opened.
     */
    private boolean mAllFree;
    private List<Marker> markers;

    public SelectMarkerGridAdapter()
    {
        // The marker list is fetched once here and is not reloaded by this adapter.
        markers = Model.getInstance(SharedObject.context).getMarkers();
    }

    public void setSelectedMarker(int selectedMarkerId)
    {
        mSelectedMarkerId = selectedMarkerId;
    }

    public void setAllFree(boolean isFree)
    {
        mAllFree = isFree;
    }

    @Override
    public int getCount()
    {
        return markers.size();
    }

    @Override
    public Object getItem(int position)
    {
        return markers.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Marker marker = markers.get(position);
        // Reuses convertView when one is given, otherwise inflates a new cell; either way the
        // returned view's tag holds its ViewHolder.
        View view = getView(convertView);
        setMarkerLayout(marker, (ViewHolder)view.getTag());
        return view;
    }

    @SuppressLint("InflateParams")
    private View getView(View view)
    {
        // Only a newly inflated view gets a holder; a recycled view already carries the tag set
        // below.
        if (view == null)
        {
            ViewHolder viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(SharedObject.context);
            view = (LinearLayout) inflater.inflate(R.layout.include_marker_layout, null, false);

            viewHolder.markerImage = (ImageView) view.findViewById(R.id.public_image_marker);
            viewHolder.selectIcon = (ImageView) view.findViewById(R.id.public_image_select_icon);
            viewHolder.selectText = (TextView) view.findViewById(R.id.public_image_select_text);
            viewHolder.markerLoveIt = (ImageView) view.findViewById(R.id.public_image_heart);
            viewHolder.selectButton = (LinearLayout) view.findViewById(R.id.public_action_select_button);
            view.setTag(viewHolder);
        }
        return view;
    }

    private void setMarkerLayout(final Marker marker, ViewHolder viewHolder)
    {
        final ImageView markerImage = viewHolder.markerImage;
        final ImageView selectIcon = viewHolder.selectIcon;
        final TextView selectText = viewHolder.selectText;
        final ImageView markerLoveIt = viewHolder.markerLoveIt;
        final LinearLayout selectButton = viewHolder.selectButton;

        setImage(marker.getResourceId(), markerImage);

        // The lock label is applied first and the selection check below may override icon and
        // text, so a locked marker that is also the selected one shows the selected state.
        if (marker.isLocked() && !mAllFree)
        {
            selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.key));
            selectText.setText(getResources().getString(R.string.unlock));
        }
        else
        {
            selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.select));
            selectText.setText(getResources().getString(R.string.select));
        }

        if (marker.getId() == mSelectedMarkerId)
        {

            selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.select_pressed));
            selectText.setText(getResources().getString(R.string.selected));
            selectText.setTextColor(getResources().getColor(R.color.blue_text));
        }
        else
        {
            // The text color is set in both branches because a recycled cell may still have the
            // blue selected color.
            selectText.setTextColor(getResources().getColor(R.color.gray_xl));
        }

        setLoveIt(marker, markerLoveIt);

        selectButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Lock state and mAllFree are read at tap time, so a setAllFree call made after
                // binding changes what a tap does.
                if(marker.isLocked() && !mAllFree)
                {
                    Intent intent = new Intent(SharedObject.context, UnlockMarkerPopupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("MARKER_ID_KEY", marker.getId());
                    intent.putExtras(bundle);
                    // The request code is what the hosting activity receives in onActivityResult for
                    // this popup.
                    SharedObject.activity.startActivityForResult(intent, SelectMarkerActivity.UNLOCK_MARKER_REQUEST);
                }
                else
                {
                    // Shows the cell as selected right away, before the activity finishes.
                    selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.select_pressed));
                    selectText.setText(getResources().getString(R.string.selected));
                    selectText.setTextColor(getResources().getColor(R.color.blue_text));

                    Intent showContent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("SELECTED_MARKER_KEY", marker.getId());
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

    private void setLoveIt(final Marker marker, final ImageView heartButton)
    {
        // Loved state is read from the stored Status on every bind; contains depends on how Marker
        // defines equality.
        Model model = Model.getInstance(SharedObject.context);
        Status status = model.getStatus();
        List<Marker> lovedMarkers = status.getLovedMarkers();
        if (lovedMarkers.contains(marker))
        {
            heartButton.setImageResource(R.drawable.heart_pressed);
        }
        else
        {
            heartButton.setImageResource(R.drawable.heart);
        }

        heartButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Status is re-read at tap time rather than captured at bind, so hearts toggled on
                // other cells since binding are kept when this one saves.
                Model model = Model.getInstance(SharedObject.context);
                Status status = model.getStatus();
                List<Marker> lovedMarkers = status.getLovedMarkers();
                if (lovedMarkers.contains(marker))
                {
                    // Each branch writes the changed list back into Status and persists it with
                    // updateStatus before changing the icon, so the icon only flips after the save
                    // call.
                    lovedMarkers.remove(marker);
                    status.setLovedMarkers(lovedMarkers);
                    Model.getInstance(SharedObject.context).updateStatus(status);
                    heartButton.setImageResource(R.drawable.heart);
                }
                else
                {
                    lovedMarkers.add(marker);
                    status.setLovedMarkers(lovedMarkers);
                    Model.getInstance(SharedObject.context).updateStatus(status);
                    heartButton.setImageResource(R.drawable.heart_pressed);
                }
            }
        });
    }

    private Resources getResources()
    {
        return SharedObject.context.getResources();
    }

    /**
     * Holds the five child views of one cell so rebinding skips findViewById.
     */
    private class ViewHolder
    {
        public ImageView markerImage;
        public ImageView selectIcon;
        public TextView selectText;
        public ImageView markerLoveIt;
        public LinearLayout selectButton;
    }
}
