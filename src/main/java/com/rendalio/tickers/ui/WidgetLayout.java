/*
 * Names the two widget layouts, pairing each constant with its layout resource name.
 */
package com.rendalio.tickers.ui;

public enum WidgetLayout
{
	REGULAR("widget_layout"),
	SHRINK("widget_layout_shrink");
	
	String widgetLayoutName;
	
	private WidgetLayout(String name) {
		widgetLayoutName = name;
	}
	
	public String getLayoutName() {
		return widgetLayoutName;
	}
	
	/**
	 * Compares against the layout name, such as "widget_layout_shrink", rather than the constant
	 * name; any other name gives REGULAR.
	 */
	public static WidgetLayout from(String name)
	{
		for (WidgetLayout layout : WidgetLayout.values())
		{
			if (name.equals(layout.getLayoutName()))
			{
				return layout;
			}
		}
		
		return REGULAR;
	}
}
