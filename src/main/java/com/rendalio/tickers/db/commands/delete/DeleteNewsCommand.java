/*
 * Deletes the one NEWS row whose CODE matches the given news item.
 */
package com.rendalio.tickers.db.commands.delete;

import android.content.Context;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.News;

public class DeleteNewsCommand extends AbstractCommand {
	private final News _news;

	public DeleteNewsCommand(Context context, News news) {
		super(context);
		_news = news;
	}

	@Override
    protected void doExecute() {
		// The code is concatenated into the where clause with no bind arguments, so a null news
		// item throws here.
		getDB().delete("NEWS", "CODE=" + _news.getCode(), null);
	}
}
