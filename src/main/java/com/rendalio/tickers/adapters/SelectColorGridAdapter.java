/*
 * Supplies one grid cell per Color enum constant, in declaration order, each showing the color's
 * localized name, a swatch and a check mark if it is the selected color. The selection starts as
 * Color.NONE and changes only through setSelectedColor, which does not notify the grid, so the
 * caller must refresh it for the mark to move.
 */
package com.rendalio.tickers.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.ui.Style.Color;

public class SelectColorGridAdapter extends BaseAdapter
{
    private Color mSelectedColor;
    public SelectColorGridAdapter()
    {
        mSelectedColor = Color.NONE;
    }
    public void setSelectedColor(Color selectedColor)
    {
        mSelectedColor = selectedColor;
    }

    @Override
    public int getCount()
    {
        return Color.values().length;
    }

    @Override
    public Object getItem(int position)
    {
        return Color.values()[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint({ "ViewHolder", "InflateParams" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Each call inflates a fresh view and ignores convertView, so no recycled cell can carry a
        // stale check mark or swatch into another position.
        Color color = Color.values()[position];

        LayoutInflater inflater = LayoutInflater.from(SharedObject.context);
        View view = inflater.inflate(R.layout.view_color, null, false);

        TextView colorName = (TextView)view.findViewById(R.id.color_name);
        colorName.setText(color.getName(SharedObject.context.getResources()));
        if(color.equals(mSelectedColor))
        {
            ((ImageView)view.findViewById(R.id.color_select)).setImageResource(R.drawable.selected);
        }
        ImageView rect = (ImageView)view.findViewById(R.id.color_rect);
        // NONE shows an icon in front of the shadow shape instead of a color fill; every other
        // color puts the shadow shape in front and fills the background behind it with the
        // resolved color value.
        if(color.equals(Color.NONE))
        {
            rect.setBackgroundResource(R.drawable.shape_popup_shadow);
            rect.setImageResource(R.drawable.ic_none);
        }
        else
        {
            rect.setImageResource(R.drawable.shape_popup_shadow);
            rect.setBackgroundColor(SharedObject.context.getResources().getColor(color.getColor()));
        }

        return view;
    }


}
