/*
 * Reads usage status from the STATUS table. The comma-separated id lists are resolved to marker
 * and ticker objects through caller-supplied lists, and the promo code list becomes strings.
 * Markers and tickers must be loaded before this command, since their ids are only looked up here.
 * Every row is processed and each one overwrites the Status fields, so with several rows the last
 * one wins.
 */
package com.rendalio.tickers.db.commands.read;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Marker;
import com.rendalio.tickers.db.model.Status;
import com.rendalio.tickers.db.model.Ticker;
import com.rendalio.tickers.utils.ModelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class GetStatusCommand extends AbstractCommand {
	private final List<Marker> _markers;
	private final List<Ticker> _tickers;
	private Status _status;

	public GetStatusCommand(Context context, List<Marker> markers, List<Ticker> tickers) {
		super(context);
		_status = new Status();
		_markers = markers;
		_tickers = tickers;
	}

	@Override
    protected void doExecute() {
		SQLiteDatabase database = getDB();

		Cursor cursor = database.query(true, "STATUS", 
			new String[] { "DAYS_USED", "LOVED_MARKERS", "LOVED_TICKERS", "USED_PROMO_CODES", "BOUGHT_TIMES" }, 
			null, null, null, null, null, null);

		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				int usedDaysIndex = cursor.getColumnIndexOrThrow("DAYS_USED");
				int lovedMarkersIndex = cursor.getColumnIndexOrThrow("LOVED_MARKERS");
				int lovedTickersIndex = cursor.getColumnIndexOrThrow("LOVED_TICKERS");
				int usedPromoCodesIndex = cursor.getColumnIndexOrThrow("USED_PROMO_CODES");
				int boughtTimesIndex = cursor.getColumnIndexOrThrow("BOUGHT_TIMES");

				int usedDays = cursor.getInt(usedDaysIndex);
				String lovedMarkers = cursor.getString(lovedMarkersIndex);
				String lovedTickers = cursor.getString(lovedTickersIndex);
				String usedPromoCodes = cursor.getString(usedPromoCodesIndex);
				int boughtTimes = cursor.getInt(boughtTimesIndex);

				_status.setUsedDays(usedDays);

				List<Marker> markers = new ArrayList<Marker>();
				// StringTokenizer skips empty tokens, so "3,,7" yields ids 3 and 7, and an empty
				// string gives an empty list. A null column value throws NullPointerException.
				StringTokenizer stringTokenizerMarkers = new StringTokenizer (lovedMarkers, ",");
				while (stringTokenizerMarkers.hasMoreElements()) {
					// Each token must be a plain integer; a token with a space, such as " 4",
					// makes Integer.valueOf throw NumberFormatException.
					int id = Integer.valueOf((String)stringTokenizerMarkers.nextElement());
					// getMarkerById's result is added as returned, so the list has exactly one
					// entry per token.
					markers.add(ModelUtils.getMarkerById(id, _markers));
				}
				_status.setLovedMarkers(markers);

				List<Ticker> tickers = new ArrayList<Ticker>();
				StringTokenizer stringTokenizerTickers = new StringTokenizer (lovedTickers, ",");
				while (stringTokenizerTickers.hasMoreElements()) {
					int id = Integer.valueOf((String)stringTokenizerTickers.nextElement());
					tickers.add(ModelUtils.getTickerById(id, _tickers));
				}
				_status.setLovedTickers(tickers);

				List<String> promo = new ArrayList<String>();
				StringTokenizer stringTokenizerPromo = new StringTokenizer (usedPromoCodes, ",");
				while (stringTokenizerPromo.hasMoreElements()) {
					// Promo codes are kept as raw strings, in stored order.
					String code = (String)stringTokenizerPromo.nextElement();
					promo.add(code);
				}
				_status.setUsedPromoCodes(promo);

				_status.setBougthTimes(boughtTimes);
			}
		}
		if (cursor != null) cursor.close();
	}

	public Status getStatus() {
		return _status;
	}
}
