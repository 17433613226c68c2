package com.caldedor.util;

import com.sl.caldedor.AppState;

 /**
  * Sends one registration request with the current key and user id, then removes any still-pending
  * copy of itself.
  */
 final class RegisterRetryTask
   implements Runnable
 {
   final OneKeyRegister owner;

   RegisterRetryTask(OneKeyRegister owner)
   {
     this.owner = owner;
   }

   @Override
   public final void run()
   {
	   owner.requestOneKeyRegister(owner.context,owner, owner.registerKey, AppState.getUserId(owner.context));
           owner.handler.removeCallbacks(owner.retryRunnable);
   }
 }
