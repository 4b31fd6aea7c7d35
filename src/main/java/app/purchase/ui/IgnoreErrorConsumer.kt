package app.purchase.ui

import io.reactivex.functions.Consumer

   /**
    * Shared error handler for Rx subscriptions whose failures need no reaction.
    */
   object IgnoreErrorConsumer :  Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Errors are deliberately ignored
    }
  }
