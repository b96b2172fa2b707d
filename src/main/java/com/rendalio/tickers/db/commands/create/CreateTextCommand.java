/*
 * Command whose doExecute does nothing and which keeps no reference to the given Text; execute
 * only opens and closes the database.
 */
package com.rendalio.tickers.db.commands.create;

import android.content.Context;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Text;

public class CreateTextCommand extends AbstractCommand {

  public CreateTextCommand(final Context context, final Text text) {
    super(context);
  }

  @Override
  protected void doExecute() {

  }

}
