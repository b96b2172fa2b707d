/*
 * Builds the language list from the LanguagesEnum constants, not from the database. It adds one
 * Language per constant, in declaration order, and copies its id, name, name in its own language
 * and code.
 */
package com.rendalio.tickers.db.commands.read;

import android.content.Context;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.enums.LanguagesEnum;

import java.util.ArrayList;
import java.util.List;

public class GetLanguagesCommand extends AbstractCommand {
	private List<Language> _languages = new ArrayList<Language>();;

	public GetLanguagesCommand(Context context) {
		super(context);
	}

	@Override
    protected void doExecute() {
		// Running doExecute twice appends a second copy of every language to the same list.
		for (LanguagesEnum languagesEnum: LanguagesEnum.values()) {
			Language language = new Language(languagesEnum.getId(), languagesEnum.getName(), 
				languagesEnum.getNameInLanguage(), languagesEnum.getCode());
			_languages.add(language);
		}
	}

	public List<Language> getLanguages() {
		return _languages;
	}
}
