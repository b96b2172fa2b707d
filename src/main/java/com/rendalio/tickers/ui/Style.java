/*
 * Holds the fixed styling choices for widgets, namely three sizes and a palette of colors,
 * together with the defaults built from them. Each Size pairs a label string resource with a
 * padding and a text size, and each Color pairs a label with a color resource and a border
 * drawable. Each lookup method maps a stored value back to a constant and falls back to a fixed
 * constant, MEDIUM or NONE, when nothing matches, so stored data that cannot be read still gives a
 * usable style.
 */
package com.rendalio.tickers.ui;

import android.content.res.Resources;

import com.rendalio.tickers.R;

public class Style
{
	/**
	 * The padding runs opposite to the size name: SMALL 35, MEDIUM 25, LARGE 15. When a padding is
	 * passed to getTickerBitmap, a larger one leaves a smaller marker, because the marker height
	 * is the bitmap height minus twice the padding.
	 */
	public enum Size {

		SMALL(R.string.size_small, 35, 10), 
		MEDIUM(R.string.size_medium, 25, 12),
		LARGE(R.string.size_large, 15, 14);
		
		private int stringIdName;
		private int padding;
		private int textSize;
		
		/**
		 * The second argument is stored as padding; it is the value that fromMarkerSize compares
		 * against.
		 */
		private Size(int stringId, int size, int textSize) {
			this.stringIdName = stringId;
			this.padding = size;
			this.textSize = textSize;
		}
		
		public int getPadding() {
			return padding;
		}
		
		public int getTextSize() {
			return textSize;
		}
		
		public int getStringIdName() {
			return stringIdName;
		}
		
		/**
		 * Matches the exact, case-sensitive constant name such as "LARGE"; null or an unknown name
		 * gives MEDIUM.
		 */
		public static Size fromName(String name) {
			for (Size s : Size.values()) {
				if (s.name().equals(name)) {
					return s;
				}
			}
			
			return MEDIUM;
		}
		
		/**
		 * Each padding is distinct, so at most one constant matches; for example 35 gives SMALL
		 * and 20 gives MEDIUM.
		 */
		public static Size fromMarkerSize(int size) {
			for (Size s : Size.values()) {
				if (s.padding == size) {
					return s;
				}
			}
			
			return MEDIUM;
		}
		
		/**
		 * Text sizes 10, 12 and 14 map to SMALL, MEDIUM and LARGE; any other value gives MEDIUM.
		 */
		public static Size fromTextSize(int size) {
			for (Size s : Size.values()) {
				if (s.textSize == size) {
					return s;
				}
			}
			
			return MEDIUM;
		}
	}
	
	public enum Color {
		NONE(R.string.color_none_name, R.color.color_none_val, R.drawable.shape_widget_none_border), 
		NAVY(R.string.color_navy_name, R.color.color_navy_val, R.drawable.shape_widget_navy_border), 
		BLUE(R.string.color_blue_name, R.color.color_blue_val, R.drawable.shape_widget_blue_border), 
		AQUA(R.string.color_aqua_name, R.color.color_aqua_val, R.drawable.shape_widget_aqua_border),
		TEAL(R.string.color_teal_name, R.color.color_teal_val, R.drawable.shape_widget_teal_border),
		OLIVE(R.string.color_olive_name, R.color.color_olive_val, R.drawable.shape_widget_olive_border),
		GREEN(R.string.color_green_name, R.color.color_green_val, R.drawable.shape_widget_green_border),
		LIME(R.string.color_lime_name, R.color.color_lime_val, R.drawable.shape_widget_lime_border),
		YELLOW(R.string.color_yellow_name, R.color.color_yellow_val, R.drawable.shape_widget_yellow_border),
		ORANGE(R.string.color_orange_name, R.color.color_orange_val, R.drawable.shape_widget_orange_border),
		RED(R.string.color_red_name, R.color.color_red_val, R.drawable.shape_widget_red_border),
		MAROON(R.string.color_maroon_name, R.color.color_maroon_val, R.drawable.shape_widget_maroon_border),
		FUCHSIA(R.string.color_fuchsia_name, R.color.color_fuchsia_val, R.drawable.shape_widget_fuchsia_border),
		PURPLE(R.string.color_purple_name, R.color.color_purple_val, R.drawable.shape_widget_purple_border),
		BLACK(R.string.color_black_name, R.color.color_black_val, R.drawable.shape_widget_black_border),
		GRAY(R.string.color_gray_name, R.color.color_gray_val, R.drawable.shape_widget_gray_border),
		SILVER(R.string.color_silver_name, R.color.color_silver_val, R.drawable.shape_widget_silver_border),
		WHITE(R.string.color_white_name, R.color.color_white_val, R.drawable.shape_widget_white_border);
		
		/**
		 * A string resource ID for the label, resolved only when getName is called with a
		 * Resources object.
		 */
		private int name;
		private int color, border;
		private Color(int name, int val, int border) { 
			this.name = name;
			this.color = val; 
			this.border = border;
		}
		
		public String getName(Resources resources) {
			return resources.getString(name);
		}
		
		public int getColor() {
			return color;
		}
		
		public int getBorder() {
			return border;
		}

		/**
		 * Compares against the constant name such as "NAVY", not the translated label; an unknown
		 * name gives NONE.
		 */
		public static Color from(String name)
		{
			for (Color color : Color.values())
			{
				if (name.equals(color.name()))
					return color;
			}
			
			return NONE;
		}
	}
	
	/**
	 * These defaults are static but not final, so they can be reassigned at runtime.
	 * DEFAULT_TEXT_SIZE is 12 (MEDIUM) and DEFAULT_MARKER_SIZE is 15 (LARGE's padding).
	 */
	public static Color DEFAULT_TEXT_COLOR = Color.BLACK;
	public static int DEFAULT_TEXT_SIZE = Size.MEDIUM.getTextSize();
	public static Color DEFAULT_BORDER_COLOR = Color.BLACK;
	public static Color DEFAULT_BACKGROUND_COLOR = Color.WHITE ;
	public static int DEFAULT_MARKER_SIZE = Size.LARGE.getPadding();
	public static int DEFAULT_ALPHA = 0;
	
	
}
