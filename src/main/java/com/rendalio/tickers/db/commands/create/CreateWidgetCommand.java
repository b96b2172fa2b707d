/*
 * Inserts one widget row into WIDGETS, storing the ticker, marker and text by id and both dates as
 * DateUtils strings. Optional appearance settings are written only when set, and colors are stored
 * by their name().
 */
package com.rendalio.tickers.db.commands.create;

import android.content.ContentValues;
import android.content.Context;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Widget;
import com.rendalio.tickers.utils.DateUtils;

public class CreateWidgetCommand extends AbstractCommand {

  private final Widget _widget;

  public CreateWidgetCommand(final Context context, final Widget widget) {
    super(context);
    _widget = widget;
  }

  @Override
  protected void doExecute() {
    final ContentValues initialValues = new ContentValues();

    initialValues.put("ID", _widget.getId());
    initialValues.put("DUE_DATE", DateUtils.getString(_widget.getDueDate()));

    // The ticker, marker and text are dereferenced unconditionally, so each must be non-null or a
    // NullPointerException is thrown before any insert.
    initialValues.put("TICKER_ID", _widget.getTicker().getId());
    initialValues.put("MARKER_ID", _widget.getMarker().getId());
    initialValues.put("TEXT_ID", _widget.getText().getId());

    initialValues.put("LAST_NOTIFIED", DateUtils.getString(_widget.getLastNotified()));

    // Null optional values are left out of the row, so those columns get their default in the
    // table.
    if (_widget.getWidgetLayout() != null) {
      initialValues.put("WIDGET_LAYOUT", _widget.getWidgetLayout());
    }

    if (_widget.getTextColor() != null) {
      initialValues.put("TEXT_COLOR", _widget.getTextColor().name());
    }

    if (_widget.getTextSize() != null) {
      initialValues.put("TEXT_SIZE", _widget.getTextSize());
    }

    if (_widget.getBorderColor() != null) {
      initialValues.put("BORDER_COLOR", _widget.getBorderColor().name());
    }

    if (_widget.getBackgroundColor() != null) {
      initialValues.put("BACKGROUND_COLOR", _widget.getBackgroundColor().name());
    }

    if (_widget.getAlpha() != null) {
      initialValues.put("ALPHA", _widget.getAlpha());
    }

    if (_widget.getMarkerSize() != null) {
      initialValues.put("MARKER_SIZE", _widget.getMarkerSize());
    }

    // Unlike CreateNewsCommand, the insert result is not checked; a failed insert returns -1 and
    // nothing is logged.
    getDB().insert("WIDGETS", null, initialValues);
  }

}
