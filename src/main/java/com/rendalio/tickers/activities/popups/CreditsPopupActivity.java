/*
 * Shows an animated credits popup whose rows either open an email share chooser or open a web
 * link. setUI looks up each contact row and each portfolio row. It attaches an OnClickContact or
 * OnClickPortfolio listener, each bound to one fixed address or link. Both listeners are inner
 * classes, so they can call the enclosing activity's startActivity and getString. The stored
 * language is applied before the layout is inflated, and a screen view is reported on each resume.
 */
package com.rendalio.tickers.activities.popups;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.BaseActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;

import java.util.Locale;

public class CreditsPopupActivity extends BaseActivity {

	/**
	 * Row views are kept as fields; each is assigned once in setUI and used only to attach its
	 * click listener.
	 */
	private LinearLayout mContactRoman;
	private LinearLayout mPortfolioRoman;
	private LinearLayout mContactMike;
	private LinearLayout mPortfolioMike;
	private LinearLayout mContactInesa;
	private LinearLayout mContactNadav;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateLanguage();

		setContentView(R.layout.popup_credits);

		setUI();

		// Create animation
		LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_credits);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_translate);

		// Start animation
		popup.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// send stats
		SharedObject.stats.sendScreenView("Credits popup");
	}

	/**
	 * Sets the JVM default locale and this activity's resources to the stored language; with none
	 * stored, the device locale stays.
	 */
	private void updateLanguage() {
		Model model = Model.getInstance(getApplicationContext());
		Settings settings = model.getSettings();
		Language language = settings.getLanguage();

		if (language != null) {
			String languageToLoad = language.getCode();
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
	}

	/**
	 * Set the UI.
	 */
	private void setUI() {
		// Get contact
		mContactRoman = (LinearLayout) findViewById(R.id.public_action_contact_roman_k);
		// Each contact row gets its own listener instance bound to one address, so rows never
		// share state.
		mContactRoman.setOnClickListener(new OnClickContact("person.one@mail.example"));

		// Get contact
		mContactMike = (LinearLayout) findViewById(R.id.public_action_contact_mike_c);
		mContactMike.setOnClickListener(new OnClickContact("person.two@mail.example"));

		// Get contact
		mContactInesa = (LinearLayout) findViewById(R.id.public_action_contact_inesa_s);
		mContactInesa.setOnClickListener(new OnClickContact("person.three@mail.example"));

		// Get contact
		mContactNadav = (LinearLayout) findViewById(R.id.public_action_contact_nadav_p);
		mContactNadav.setOnClickListener(new OnClickContact("person.four@mail.example"));

		// Get portfolio
		mPortfolioRoman = (LinearLayout) findViewById(R.id.public_action_portfolio_roman_k);
		// Portfolio rows get a link-opening listener instead of an email one; only two rows have a
		// portfolio link.
		mPortfolioRoman.setOnClickListener(new OnClickPortfolio("http://www.portfolio-one.example/"));

		// Get portfolio
		mPortfolioMike = (LinearLayout) findViewById(R.id.public_action_portfoli_mike_c);
		mPortfolioMike.setOnClickListener(new OnClickPortfolio("http://www.portfolio-two.example/"));
	}

	/**
	 * Click handler that sends an ACTION_SEND intent with the bound address as the only entry in
	 * the EXTRA_EMAIL recipient array.
	 */
	public class OnClickContact implements View.OnClickListener {

		private final String _email;

		public OnClickContact(String email) {
			this._email = email;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			// ACTION_SEND needs a MIME type to resolve. With text/plain, any app that accepts
			// plain text can appear in the chooser, not only mail apps.
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { _email });
			// createChooser shows the app picker every time, titled with the share string, instead
			// of using a remembered default.
			startActivity(Intent.createChooser(intent, getString(R.string.share)));
		}
	}

	/**
	 * Click handler that opens the bound link with ACTION_VIEW, which the system routes to an app
	 * that handles the URI, normally a browser.
	 */
	public class OnClickPortfolio implements View.OnClickListener {

		private final String _link;

		public OnClickPortfolio(String link) {
			this._link = link;
		}

		@Override
		public void onClick(View v) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(_link));
			// No chooser is used here, so the system's default handler for the link opens it;
			// startActivity throws ActivityNotFoundException if no installed app can handle the
			// URI.
			startActivity(browserIntent);
		}
	}
}
