/*
 * Keeps one process-wide in-memory copy of the app's data (tickers, markers, texts, widgets,
 * settings, status, keys, news, languages, categories) and writes changes through to storage.
 * getInstance creates the single instance, whose constructor hands itself to a ModelLoader. The
 * init methods swap in whole collections without persisting, while the update, create and delete
 * methods edit the in-memory copy and then run a command with the Context. The load status is
 * static, so it is shared by whatever instance is current.
 */
package com.rendalio.tickers.db.model;

import android.content.Context;

import com.rendalio.tickers.db.commands.ModelLoader;
import com.rendalio.tickers.db.commands.create.CreateNewsCommand;
import com.rendalio.tickers.db.commands.create.CreateWidgetCommand;
import com.rendalio.tickers.db.commands.delete.DeleteNewsCommand;
import com.rendalio.tickers.db.commands.delete.DeleteWidgetCommand;
import com.rendalio.tickers.db.commands.update.UpdateKeyCommand;
import com.rendalio.tickers.db.commands.update.UpdateMarkerCommand;
import com.rendalio.tickers.db.commands.update.UpdateSettingsCommand;
import com.rendalio.tickers.db.commands.update.UpdateStatusCommand;
import com.rendalio.tickers.db.commands.update.UpdateTickerCommand;
import com.rendalio.tickers.db.commands.update.UpdateWidgetCommand;
import com.rendalio.tickers.db.listeners.OnLoadAdapter;
import com.rendalio.tickers.db.listeners.OnLoadListener;

import java.util.ArrayList;
import java.util.List;

public class Model{
	
	private static Model _instance = null;
	/**
	 * Static rather than per instance, so getInstance can read it and clean() on any instance
	 * marks the shared model for rebuilding.
	 */
	private static ModelStatusEnum _modelStatus;
	
	private ModelLoader _modelLoader;
	
	private List<Ticker> _tickers = new ArrayList<Ticker>();
	private List<Marker> _markers = new ArrayList<Marker>();
	private List<Text> _texts = new ArrayList<Text>();
	private List<Widget> _widgets = new ArrayList<Widget>();
	
	private Settings _settings = null;
	private Status _status = null;
	
	private int _keys = 0;
	
	private List<News> _news = new ArrayList<News>();
	private List<Order> _orders = new ArrayList<Order>();
	
	private List<Language> _languages = new ArrayList<Language>();
	private List<Category> _categories = new ArrayList<Category>();
	
	private Context _context;
	
	/**
	 * Status is reset to UNLOADED first so that load() always starts a new ModelLoader for this
	 * instance.
	 */
	private Model(Context context, OnLoadListener onLoadListener){
		this._context = context;
		_modelStatus = ModelStatusEnum.UNLOADED;
		load(onLoadListener);
	}
	
	public static Model getInstance(Context context){
		return getInstance(context, new OnLoadAdapter());
	}
	
	/**
	 * A new instance is built when none exists, when the status is UNLOADED (for example after
	 * clean()), or when isLatest rejects the current one; otherwise the cached instance is
	 * returned and the listener goes unused.
	 */
	public static Model getInstance(Context context, OnLoadListener onLoadListener){
		if (_instance == null){
			_instance = new Model(context, onLoadListener);
		} else {
			if (_modelStatus.equals(ModelStatusEnum.UNLOADED)){
				_instance = new Model(context, onLoadListener);
			} else {
				if (!isLatest(_instance)){
					_instance = null;
					_instance = new Model(context, onLoadListener);
				}
			}
		}
		return _instance;
	}
	
	private static boolean isLatest (Model instance){
		// An instance counts as current only with at least 14 tickers; with 13 or fewer it is
		// rebuilt on the next getInstance call.
		if (instance.getTickers().size() >= 14){
			return true;
		} else {
			return false;
		}
	}
	
	public void load(OnLoadListener onLoadListener){
		// Calling load during a load fails fast instead of starting a second loader; in the LOADED
		// state the call does nothing.
		if (_modelStatus.equals(ModelStatusEnum.LOADING)) throw new RuntimeException("The Model is still loading into memory");
		if (_modelStatus.equals(ModelStatusEnum.UNLOADED)){
			_modelLoader = new ModelLoader(this, _context, onLoadListener);
			_modelLoader.load();
		}
	}

	/* LOADING AND CLEANING METHODS */
	
	public void clean() {
		// Only flips the shared status; the lists stay in memory until getInstance builds a
		// replacement.
		_modelStatus = ModelStatusEnum.UNLOADED;
	} 

	public ModelStatusEnum getModelStatus() {
		return _modelStatus;
	}

	public void setModelStatus(ModelStatusEnum modelStatus) {
		_modelStatus = modelStatus;
	}

	public void initTickers(List<Ticker> tickers) {
		_tickers = tickers;
	}

	public void initMarkers(List<Marker> markers) {
		_markers = markers;
	}
	
	public void initTexts(List<Text> texts){
		_texts = texts;
	}

	public void initWidgets(List<Widget> widgets) {
		_widgets = widgets;
	}

	public void initSettings(Settings settings) {
		this._settings = settings;
	}

	public void initStatus(Status status) {
		this._status = status;
	}

	public void initOrders(List<Order> orders) {
		_orders = orders;
	}
	
	public void initKeys(int keys){
		_keys = keys;
	}

	public void initNews(List<News> news) {
		_news = news;
	}
	
	public void initLanguages(List<Language> languages) {
		_languages = languages;
	}
	
	public void initCategories(List<Category> categories){
		_categories = categories;
	}
	
	/** COMMON MODEL GETTERS **/

	public List<Ticker> getTickers() {
		// Getters return the held lists themselves, so edits by callers change the model without
		// persisting anything.
		return _tickers;
	}

	public List<Marker> getMarkers() {
		return _markers;
	}

	public List<Text> getTexts(){
		return _texts;
	}
	
	public List<Widget> getWidgets() {
		return _widgets;
	}
	
	public List<Language> getLanguages(){
		return _languages;
	}
	
	public List<Category> getCategories(){
		return _categories;
	}
	
	public Settings getSettings(){
		return _settings;
	}

	public Status getStatus(){
		return _status;
	}

	public int getKeys() {
		return _keys;
	}
	
	public List<News> getNews() {
		return _news;
	}
	
	public List<Order> getOrders() {
		return _orders;
	}
	
	/* UPDATE METHODS: replace the in-memory item and persist it */
	
	public void updateTicker(Ticker ticker) {
		// Replaces the match at the same index to keep list order; if no id matches, the list is
		// unchanged but the command still runs.
		for (int i = 0; i < _tickers.size(); i++) {
			if (_tickers.get(i).getId() == ticker.getId()) {
				_tickers.remove(i);
				_tickers.add(i, ticker);
				break;
			}
		}
		new UpdateTickerCommand(_context, ticker).execute();
	}

	public void updateMarker(Marker marker) {
		for (int i = 0; i < _markers.size(); i++) {
			if (_markers.get(i).getId() == marker.getId()) {
				_markers.remove(i);
				_markers.add(i, marker);
				break;
			}
		}
		new UpdateMarkerCommand(_context, marker).execute();
	}

	public void updateWidget(Widget widget) {
		for (int i = 0; i < _widgets.size(); i++) {
			if (_widgets.get(i).getId() == widget.getId()) {
				_widgets.remove(i);
				_widgets.add(i, widget);
				break;
			}
		}
		new UpdateWidgetCommand(_context, widget).execute();
	}

	public void updateSettings(Settings settings) {
		_settings = settings;
		new UpdateSettingsCommand(_context, settings).execute();
	}
	
	public void updateStatus(Status status) {
		_status = status;
		new UpdateStatusCommand(_context, status).execute();
	}
	
	public void updateKeys (int keys){
		_keys = keys;
		new UpdateKeyCommand(_context, keys).execute();
	}

	public synchronized int updateOrder(Order newOrder) {
		
		return 0;
	}

	public void createWidget(Widget newWidget) {
		// Appends without an id check, then persists through the create command.
		_widgets.add(newWidget);
		new CreateWidgetCommand(_context, newWidget).execute();
	}

	public void createNews(News newNews){
		_news.add(newNews);
		new CreateNewsCommand(_context, newNews).execute();;
	}

	public void deleteWidget(Widget widget) {
		for(Widget w : _widgets){
			// A null widget, or a null entry reached before the match, ends the call with nothing
			// removed and no command run.
			if (w == null) return;
			if (widget == null) return;
			if (w.getId() == widget.getId()){
				_widgets.remove(w);
				// Breaking right after remove keeps the for-each loop from advancing over a
				// modified list, which would throw ConcurrentModificationException.
				break;
			}
		}
		new DeleteWidgetCommand(_context, widget).execute();
	}

	public void deleteNews(News news) {
		for (News newsTmp : _news){
			// News entries are matched by their int code; an absent code leaves the list unchanged
			// but the delete command still runs.
			if (newsTmp.getCode() == news.getCode()){
				_news.remove(newsTmp);
				break;
			}
		}
		new DeleteNewsCommand(_context, news).execute();
	}
}
