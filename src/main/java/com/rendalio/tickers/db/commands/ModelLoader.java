/*
 * Fills a Model from the database in one pass of twelve read commands, each opening and closing
 * its own connection through execute. load marks the model LOADING and runs the steps in an order
 * where later commands take the results of earlier ones: categories, languages and theme, then the
 * tickers, markers and texts already held by the model. It reports progress after each step, then
 * marks the model LOADED. Lists the model does not store are kept in fields only so later steps
 * can reuse them.
 */
package com.rendalio.tickers.db.commands;

import android.content.Context;

import com.rendalio.tickers.db.commands.read.GetCategoriesCommand;
import com.rendalio.tickers.db.commands.read.GetKeysCommand;
import com.rendalio.tickers.db.commands.read.GetLanguagesCommand;
import com.rendalio.tickers.db.commands.read.GetMarkersCommand;
import com.rendalio.tickers.db.commands.read.GetNewsCommand;
import com.rendalio.tickers.db.commands.read.GetOrdersCommand;
import com.rendalio.tickers.db.commands.read.GetProductsCommand;
import com.rendalio.tickers.db.commands.read.GetSettingsCommand;
import com.rendalio.tickers.db.commands.read.GetStatusCommand;
import com.rendalio.tickers.db.commands.read.GetTextsCommand;
import com.rendalio.tickers.db.commands.read.GetThemeCommand;
import com.rendalio.tickers.db.commands.read.GetTickersCommand;
import com.rendalio.tickers.db.commands.read.GetWidgetsCommand;
import com.rendalio.tickers.db.listeners.OnLoadAdapter;
import com.rendalio.tickers.db.listeners.OnLoadListener;
import com.rendalio.tickers.db.model.Category;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Marker;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.ModelStatusEnum;
import com.rendalio.tickers.db.model.News;
import com.rendalio.tickers.db.model.Order;
import com.rendalio.tickers.db.model.Product;
import com.rendalio.tickers.db.model.Settings;
import com.rendalio.tickers.db.model.Status;
import com.rendalio.tickers.db.model.Text;
import com.rendalio.tickers.db.model.Theme;
import com.rendalio.tickers.db.model.Ticker;
import com.rendalio.tickers.db.model.Widget;
import com.rendalio.tickers.helpers.Logger;

import java.util.List;

public class ModelLoader {

  /**
   * Progress counter shared by every ModelLoader because it is static; each constructor resets it
   * to zero, so a fresh load reports 1 through 12.
   */
  private static int _next = 0;

  private Context _context;

  private Model _model;

  /**
   * Default listener for the two-argument constructor, so load can call listener methods without
   * checks.
   */
  private OnLoadListener _onLoadListener = new OnLoadAdapter();

  /**
   * Kept after loadLanguages so loadSettings can pass the same list that was handed to the model.
   */
  private List<Language> _languages;

  /**
   * Filled by loadCategories and passed into the ticker, marker and text commands; before it runs
   * the field is null.
   */
  private List<Category> _categories;

  /**
   * Filled by loadProducts just before the orders command, which takes it as input.
   */
  private List<Product> _products;

  /**
   * Only read by loadSettings; loadTheme itself gives nothing to the model.
   */
  private Theme _theme;

  public ModelLoader(final Model model, final Context context) {
    _context = context;
    _model = model;
    _next = 0;
  }

  public ModelLoader(final Model model, final Context context, final OnLoadListener onLoadListener) {
    this(model, context);
    _onLoadListener = onLoadListener;
  }

  /**
   * If any command throws, the model is left LOADING and onFinishLoad is never called.
   */
  public void load() {
    Logger.logEntering(ModelLoader.class, "load()");
    _model.setModelStatus(ModelStatusEnum.LOADING);
    _onLoadListener.onStartLoad();

    // Categories come first because the ticker, marker and text commands take this list; theme and
    // languages must precede settings for the same reason.
    loadCategories();
    // Progress is reported after each step has finished, with the counter value and a message.
    _onLoadListener.onProgressLoad(next(), "Loading categories");

    loadTheme();
    _onLoadListener.onProgressLoad(next(), "Loading theme");

    loadLanguages();
    _onLoadListener.onProgressLoad(next(), "Loading languages");

    loadTickers();
    _onLoadListener.onProgressLoad(next(), "Loading tickers");

    loadMarkers();
    _onLoadListener.onProgressLoad(next(), "Loading markes");

    loadTexts();
    _onLoadListener.onProgressLoad(next(), "Loading texts");

    // Widgets are built from the tickers, markers and texts already placed in the model, so those
    // three steps must run first.
    loadWidgets();
    _onLoadListener.onProgressLoad(next(), "Loading widgets");

    loadSettings();
    _onLoadListener.onProgressLoad(next(), "Loading settings");

    // Status reads the model's markers and tickers, which are loaded earlier in this sequence.
    loadStatus();
    _onLoadListener.onProgressLoad(next(), "Loading status");

    loadKeys();
    _onLoadListener.onProgressLoad(next(), "Loading keys");

    loadNews();
    _onLoadListener.onProgressLoad(next(), "Loading news");

    // Orders are loaded last; loadOrders reads products itself before reading orders.
    loadOrders();
    _onLoadListener.onProgressLoad(next(), "Loading orders");

    _model.setModelStatus(ModelStatusEnum.LOADED);
    _onLoadListener.onFinishLoad();
    Logger.logExeting(ModelLoader.class, "load()");
  }

  /**
   * Advances the shared counter and returns the new value, so the first call after construction
   * returns 1.
   */
  private static int next() {
    _next++;
    return _next;
  }

  // ////////////////////////////////////////////////////////////////////////
  // LOADERS
  // ////////////////////////////////////////////////////////////////////////

  private void loadLanguages() {
    Logger.logEntering(ModelLoader.class, "loadLanguages()");
    final GetLanguagesCommand getLanguagesCommand = new GetLanguagesCommand(_context);
    getLanguagesCommand.execute();
    _languages = getLanguagesCommand.getLanguages();
    _model.initLanguages(_languages);
    Logger.logExeting(ModelLoader.class, "loadLanguages()");
  }

  private void loadTheme() {
    Logger.logEntering(ModelLoader.class, "loadTheme()");
    final GetThemeCommand getThemeCommand = new GetThemeCommand(_context);
    getThemeCommand.execute();
    _theme = getThemeCommand.getTheme();
    Logger.logExeting(ModelLoader.class, "loadTheme()");
  }

  private void loadCategories() {
    Logger.logEntering(ModelLoader.class, "loadCategories()");
    final GetCategoriesCommand getCategoriesCommand = new GetCategoriesCommand(_context);
    getCategoriesCommand.execute();
    _categories = getCategoriesCommand.getCategories();
    _model.initCategories(_categories);
    Logger.logExeting(ModelLoader.class, "loadCategories()");
  }

  private void loadTickers() {
    Logger.logEntering(ModelLoader.class, "loadTickers()");
    // Relies on _categories from loadCategories; called earlier, it would pass null.
    final GetTickersCommand getTickersCommand = new GetTickersCommand(_context, _categories);
    getTickersCommand.execute();
    final List<Ticker> tickers = getTickersCommand.getTickers();
    _model.initTickers(tickers);
    Logger.logExeting(ModelLoader.class, "loadTickers()");
  }

  private void loadMarkers() {
    Logger.logEntering(ModelLoader.class, "loadMarkers()");
    final GetMarkersCommand getMarkersCommand = new GetMarkersCommand(_context, _categories);
    getMarkersCommand.execute();
    final List<Marker> markers = getMarkersCommand.getMarkers();
    _model.initMarkers(markers);
    Logger.logExeting(ModelLoader.class, "loadMarkers()");
  }

  private void loadTexts() {
    Logger.logEntering(ModelLoader.class, "loadTexts()");
    final GetTextsCommand getTextsCommand = new GetTextsCommand(_context, _categories);
    getTextsCommand.execute();
    final List<Text> texts = getTextsCommand.getTexts();
    _model.initTexts(texts);
    Logger.logExeting(ModelLoader.class, "loadTexts()");
  }

  private void loadWidgets() {
    Logger.logEntering(ModelLoader.class, "loadWidgets()");
    final GetWidgetsCommand getWidgetsCommand = new GetWidgetsCommand(_context, _model.getTickers(), _model.getMarkers(),
        _model.getTexts());
    getWidgetsCommand.execute();
    final List<Widget> widgets = getWidgetsCommand.getWidgets();
    _model.initWidgets(widgets);
    Logger.logExeting(ModelLoader.class, "loadWidgets()");
  }

  private void loadSettings() {
    Logger.logEntering(ModelLoader.class, "loadSettings()");
    final GetSettingsCommand getSettingsCommand = new GetSettingsCommand(_context, _languages, _theme);
    getSettingsCommand.execute();
    final Settings settings = getSettingsCommand.getSettings();
    _model.initSettings(settings);
    Logger.logExeting(ModelLoader.class, "loadSettings()");
  }

  private void loadStatus() {
    Logger.logEntering(ModelLoader.class, "loadStatus()");
    final GetStatusCommand getStatusCommand = new GetStatusCommand(_context, _model.getMarkers(), _model.getTickers());
    getStatusCommand.execute();
    final Status status = getStatusCommand.getStatus();
    _model.initStatus(status);
    Logger.logExeting(ModelLoader.class, "loadStatus()");
  }

  private void loadKeys() {
    Logger.logEntering(ModelLoader.class, "loadKeys()");
    final GetKeysCommand getKeysCommand = new GetKeysCommand(_context);
    getKeysCommand.execute();
    // Keys are read as a single int rather than a list.
    final int keys = getKeysCommand.getKeys();
    _model.initKeys(keys);
    Logger.logExeting(ModelLoader.class, "loadKeys()");
  }

  private void loadNews() {
    Logger.logEntering(ModelLoader.class, "loadNews()");
    final GetNewsCommand getNewsCommand = new GetNewsCommand(_context);
    getNewsCommand.execute();
    final List<News> news = getNewsCommand.getNews();
    _model.initNews(news);
    Logger.logExeting(ModelLoader.class, "loadNews()");
  }

  private void loadProducts() {
    Logger.logEntering(ModelLoader.class, "loadProducts()");
    final GetProductsCommand getProductsCommand = new GetProductsCommand(_context);
    getProductsCommand.execute();
    _products = getProductsCommand.getProducts();
    Logger.logExeting(ModelLoader.class, "loadProducts()");
  }

  /**
   * Public, so orders can be reloaded on their own; each call reloads _products first, which is
   * why the products step runs before this method's entering log.
   */
  public void loadOrders() {
    loadProducts();
    Logger.logEntering(ModelLoader.class, "loadOrders()");
    final GetOrdersCommand getOrdersCommand = new GetOrdersCommand(_context, _products);
    getOrdersCommand.execute();
    final List<Order> orders = getOrdersCommand.getOrders();
    _model.initOrders(orders);
    Logger.logExeting(ModelLoader.class, "loadOrders()");
  }

}
