/*
 * Builds Text entries from the TextsEnum constants instead of the database, copying the id,
 * pattern and string resource id from each one.
 */
package com.rendalio.tickers.db.commands.read;

import android.content.Context;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Category;
import com.rendalio.tickers.db.model.Text;
import com.rendalio.tickers.db.model.enums.TextsEnum;
import com.rendalio.tickers.utils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class GetTextsCommand extends AbstractCommand {
	private final List<Category> _categories;
	private List<Text> _texts = new ArrayList<Text>();;

	public GetTextsCommand(Context context, List<Category> categories) {
		super(context);
		_categories = categories;
	}

	@Override
    protected void doExecute() {
		for (TextsEnum textEnum: TextsEnum.values()) {
			// Every text gets category id 1, looked up in the caller's category list, so all texts
			// share the one category with id 1 from that list.
			final int categoryId = 1;
			
			Text text = new Text(textEnum.getId(), textEnum.getPattern(), 
				textEnum.getResourceStringId(), ModelUtils.getCategoryById(categoryId, _categories));
			_texts.add(text);
		}
	}

	public List<Text> getTexts() {
		return _texts;
	}
}
