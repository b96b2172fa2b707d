/*
 * Command that holds one Order; its doExecute writes nothing, so execute only opens and closes the
 * database.
 */
package com.rendalio.tickers.db.commands.create;

import android.content.Context;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Order;

public class CreateOrderCommand extends AbstractCommand {

  private final Order _order;

  public CreateOrderCommand(final Context context, final Order order) {
    super(context);
    _order = order;
  }

  @Override
  protected void doExecute() {

  }

}
